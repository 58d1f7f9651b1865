/*
 * Listens to device rotation in degrees and snaps each reading to the nearest quarter turn. The
 * snapped angle is mapped to a code from 0 to 3 and stored in screenOrientation. The
 * OrientationListener is called only when that code changes.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationManager extends OrientationEventListener {
    private OrientationListener listener;
    public int screenOrientation;

    public OrientationManager(Context context, OrientationListener listener) {
        super(context);
        setListener(listener);
    }

    /**
     * Without a listener, changes only update screenOrientation until setListener is called.
     */
    public OrientationManager(Context context, int rate) {
        super(context, rate);
    }

    public OrientationManager(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        
    	// Readings with no known orientation, such as when the device lies flat, are ignored.
    	if (orientation == ORIENTATION_UNKNOWN) return;
    	// snap to the nearest multiple of 90 degrees
    	int mod1_orientation = ((orientation + 45) / 90) * 90;
    	// Example: a reading of 46 snaps to 90, and 350 snaps to 360, which is wrapped to 0 here.
    	int mod_orientation = mod1_orientation % 360;
        int newOrientation = 0;

        switch(mod_orientation){
            case 0: newOrientation = 2;
                break;
            case 90: newOrientation = 3;
                break;
            case 180: newOrientation = 0;
                break;
            case 270: newOrientation = 1;
                break;
        }
        // screenOrientation starts at 0, so a first reading near 180 degrees (code 0) triggers no
        // callback.
        if (newOrientation != this.screenOrientation) {
            this.screenOrientation = newOrientation;
            if (listener != null) {
            	System.out.println("orientation ="+orientation+"mod_orientation ="+mod_orientation);
                // The listener gets the snapped degrees before wrapping, so it can receive 360,
                // and it does not get the code.
                listener.onOrientationChange(mod1_orientation);
            }
        }
    }
    
    
    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public enum ScreenOrientation {
        REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
    }

    public interface OrientationListener {
        void onOrientationChange(int screenOrientation);
    }
}

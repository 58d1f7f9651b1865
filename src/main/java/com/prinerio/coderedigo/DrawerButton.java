/*
 * Android Button that can carry a myDrawerLayout reference, which is set only by the two-argument
 * constructor and is null otherwise.
 */
package com.prinerio.coderedigo;

import android.content.Context;

public class DrawerButton extends android.widget.Button
{

    myDrawerLayout mydl = null;

    public DrawerButton(Context context) {
        super(context);
    }
    
    public DrawerButton(Context context,myDrawerLayout dl) {
        super(context);
        this.mydl = dl;
    }
    
    
    
}

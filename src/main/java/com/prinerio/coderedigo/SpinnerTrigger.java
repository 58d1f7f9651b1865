/*
 * Spinner that fires its item-selected callback again even when setSelection picks the position
 * already selected.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class SpinnerTrigger extends Spinner{
	AdapterView.OnItemSelectedListener listener;    

	public SpinnerTrigger(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpinnerTrigger(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpinnerTrigger(Context context) {
		super(context);
	}
	@Override
	public void setSelection(int position) {     
		ignoreOldSelectionByReflection();     
		super.setSelection(position);              
		System.out.println("in set selection");
	}

	private void ignoreOldSelectionByReflection() {     
		try {         
			// Three getSuperclass steps from SpinnerTrigger reach AdapterView. Setting its private
			// mOldSelectedPosition to -1 makes the next selection count as a change. The chain
			// starts at the runtime class, so a subclass would reach a different class, and a
			// failure is only logged.
			Field reqField = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");
			reqField.setAccessible(true);        
			reqField.setInt(this, -1);     
		} catch (Exception e) {         
			Log.d("Exception Private", "ex", e);     
		}
	}
	public void setOnItemSelectedEvenIfUnchangedListener(
			AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
		setOnItemSelectedListener(listener);
		System.out.println("Even if item not changed");
	}
}

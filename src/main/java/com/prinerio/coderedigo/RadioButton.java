/*
 * Widget for a radio button whose toString gives its type name.
 */
package com.prinerio.coderedigo;

public class RadioButton extends Widget {

	public RadioButton(int width, int height) {
		super(width, height);
		
		
	}
	
	public String toString()
	{
		return "RadioButton";		
	}

}

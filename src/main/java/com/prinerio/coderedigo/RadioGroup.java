/*
 * Widget that collects RadioButton children in insertion order; the three-argument add first
 * writes the given left and top margins onto the button.
 */
package com.prinerio.coderedigo;

import java.util.ArrayList;

public class RadioGroup extends Widget{

	ArrayList<RadioButton> rb_buttons = new ArrayList<RadioButton>();

	public RadioGroup(int width, int height) {
		super(width, height);
		
	}

	public void add(RadioButton rb) {
		
		rb_buttons.add(rb);
	}
		
	public String toString()
	{
		return "RadioGroup";		
	}
	
	public void add(RadioButton rb,Integer left,Integer top)
	{
		rb.leftmargin=left;
		rb.topmargin=top;
		rb_buttons.add(rb);
	}

}

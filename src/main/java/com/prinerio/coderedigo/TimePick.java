/*
 * Widget reported as "TimePick" that can carry a mytimepicker, null until set.
 */
package com.prinerio.coderedigo;

class TimePick extends Widget{

	public mytimepicker timepick=null;
	public TimePick(int width, int height) {
		super(width, height);
		
	}
	@Override
	public String toString() {
	
		return "TimePick";
	}

}

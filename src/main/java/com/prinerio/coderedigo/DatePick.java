/*
 * Widget built from x and y that can hold a mydatepicker, null until assigned; toString gives
 * "DatePick".
 */
package com.prinerio.coderedigo;

class DatePick extends Widget {

	public mydatepicker datepick=null;
	
	public DatePick(int x,int y) {
		super(x,y);
	}

	public String toString() {
		return "DatePick";
	}

}

/*
 * Widget built from x and y whose toString gives the type name "CheckBox".
 */
package com.prinerio.coderedigo;

class CheckBox extends Widget {

	public CheckBox(int x,int y) {
		super(x,y);
	}

	public String toString() {
		return "CheckBox";
	}

}

/*
 * Widget built from x and y whose toString gives the type name "EditText".
 */
package com.prinerio.coderedigo;

class EditText extends Widget {

	public EditText(int x,int y) {
		super(x,y);
	}

	public String toString() {
		return "EditText";
	}

}

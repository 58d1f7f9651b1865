/*
 * Widget built from x and y whose toString gives the type name "ComboBox".
 */
package com.prinerio.coderedigo;

class ComboBox extends Widget {

	public ComboBox(int x,int y) {
		super(x,y);
	}

	public String toString() {
		return "ComboBox";
	}

}

/*
 * A Widget subtype that passes width and height through and names itself.
 */
package com.prinerio.coderedigo;

class Button extends Widget {
	public Button(int w, int h) {
		super(w, h);
	}

	public String toString() {
		return "Button";
	}

}

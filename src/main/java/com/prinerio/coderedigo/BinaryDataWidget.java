/*
 * A Widget subtype that passes width and height through and names itself.
 */
package com.prinerio.coderedigo;

class BinaryDataWidget extends Widget {
	public BinaryDataWidget(int w, int h) {
		super(w, h);
	}

	public String toString() {
		return "BinaryDataWidget";
	}
}

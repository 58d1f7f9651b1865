/*
 * Widget whose only added behaviour is reporting "TextField" from toString.
 */
package com.prinerio.coderedigo;

class TextField  extends Widget{

	public TextField(int width, int height) {
		super(width, height);
		
	}
	@Override
	public String toString() {
		
		return "TextField" ;
	}
}

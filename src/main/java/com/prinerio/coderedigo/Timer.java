/*
 * Widget subclass that only reports "Timer" from toString.
 */
package com.prinerio.coderedigo;

public class Timer extends Widget {

	public Timer(int width, int height) {
		super(width, height);
	}	

	@Override
	public String toString() {
		
		return "Timer" ;
	}
}

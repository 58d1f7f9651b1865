/*
 * Widget built from x and y, with an id set only by the three-argument constructor; toString gives
 * "Chart".
 */
package com.prinerio.coderedigo;

public class Chart extends Widget {

	public String id;

	public Chart(int x, int y) {
		super(x,y);
	}

	public Chart(String id_name, int x, int y) {
		super(x,y);
		this.id = id_name;
	}

	public String toString() {
		return "Chart";
	}

}

/*
 * Widget holding an ordered list of strings that add appends to.
 */
package com.prinerio.coderedigo;

import java.util.ArrayList;

public class DropDownList extends Widget {

    ArrayList<String> list_data;

    public DropDownList(int x, int y) {
        super(x, y);
        
         list_data = new ArrayList<String>();
    }

    public void add(String data) {
        this.list_data.add(data);
    }

    public String toString() {
        return "DropDownList";
    }

	/**
	 * Copies this list's leftmargin and topmargin onto rb; rb itself is not stored in list_data.
	 */
	public void add(RadioButton rb, Integer integer, Integer integer2) {
		rb.leftmargin = leftmargin;
		rb.topmargin = topmargin;
	}

}

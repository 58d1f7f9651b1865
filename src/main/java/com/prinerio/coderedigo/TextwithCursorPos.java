/*
 * Holds a string with start and end cursor offsets, stored as given without checks.
 */
package com.prinerio.coderedigo;

public class TextwithCursorPos {
	protected String text;
	protected int cur_pos_start = 0;
	protected int cur_pos_end = 0;
	
	public TextwithCursorPos(String string, int start, int end) {
		text = string;cur_pos_start = start;cur_pos_end = end;		
	}
	
}

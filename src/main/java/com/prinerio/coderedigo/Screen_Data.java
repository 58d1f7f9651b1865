/*
 * Pairs a screen identifier with a flag marking whether it is a login screen.
 */
package com.prinerio.coderedigo;

public class Screen_Data {

	String screen_id = null;
	boolean login_screen = false;

	public Screen_Data(String scr_id, boolean lg_scn) {
		this.screen_id = scr_id;
		this.login_screen = lg_scn;
	}

}

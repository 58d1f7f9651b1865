/*
 * A DrawerLayout that also carries a Canvas, an opened flag, an action map and button text; only
 * the second constructor fills drawercan, and the rest start empty.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;

import java.util.HashMap;

// for app drawer screen

public class myDrawerLayout extends DrawerLayout{

	Canvas drawercan=null;
	boolean draweropened=false;
	HashMap<String, Object> draweraction=null;
	String button_text=null;
	
	public myDrawerLayout(Context context) {
		super(context);
	}
	
	public myDrawerLayout(Context context, Canvas can) {
		super(context);
		drawercan=can;
	}
	
}

/*
 * Widget for a navigation drawer that holds one Canvas; add replaces any earlier Canvas.
 */
package com.prinerio.coderedigo;

class NavigationDrawer extends Widget{
	
	Canvas mycan;
	public NavigationDrawer(int width, int height) {
		super(width, height);
		
	}
	public String toString()
	{
		return "NavigationDrawer";		
	}
	public void add(Canvas can)
	{
		mycan=can;		
	}
}

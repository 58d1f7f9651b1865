/*
 * Widget subclass, separate from android.webkit.WebView, that reports "WebView" from toString.
 */
package com.prinerio.coderedigo;

class WebView extends Widget {

	public WebView(int width, int height) {
		super(width, height);
		
	}

	@Override
	public String toString() {
		
		return "WebView";
	}

}

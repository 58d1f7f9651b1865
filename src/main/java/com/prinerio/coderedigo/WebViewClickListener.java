/*
 * Turns a finished tap on a WebView inside a list into a click on that list's item at the given
 * position.
 */
package com.prinerio.coderedigo;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class WebViewClickListener implements View.OnTouchListener{

	private ViewGroup vg;
	private int position;
	private android.webkit.WebView wv;
	
	public WebViewClickListener(android.webkit.WebView wv,ViewGroup ad,int pos){
		this.vg = ad;
		this.position=pos;
		this.wv=wv;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Up triggers the item click, while cancel and move are consumed; down and other actions
		// return false, so the WebView still handles them.
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_UP:
			sendClick();
			return true;
		case MotionEvent.ACTION_CANCEL:
			return true;
		case MotionEvent.ACTION_MOVE:
			return event.getAction() == MotionEvent.ACTION_MOVE;
		default:
			return false;
		}
	}
	
	public void sendClick(){
		// The ViewGroup must be an AbsListView or the cast fails; the item id passed is always 0.
		AbsListView lv = ((AbsListView) vg);		
		lv.performItemClick(wv, position, 0);		
	}

}

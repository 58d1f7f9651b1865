/*
 * Stand-in for com.libsvg's SvgImageView, outside code that no registry serves: an ImageView that
 * shows an SvgDrawable; only the constructor coderedigo calls.
 */
package com.libsvg;

import android.content.Context;
import android.widget.ImageView;

public class SvgImageView extends ImageView {

	public SvgImageView(Context context) {
		super(context);
	}
}

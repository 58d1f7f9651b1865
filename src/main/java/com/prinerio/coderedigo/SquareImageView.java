/*
 * An ImageView kept square: it measures as usual, then sets its height to its measured width, so
 * 120 wide becomes 120 by 120 whatever height was offered.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.widget.ImageView;

// image view whose height follows its width

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}

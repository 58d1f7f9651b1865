/*
 * Every touch goes first to a ScaleGestureDetector and then through normal dispatch, so children
 * still get taps. Each pinch step multiplies the zoom and applies it to all children, around the
 * pinch focus.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

// holds a screen and zooms it in and out with a pinch

public class ZoomView extends FrameLayout {

	private static final float MIN_ZOOM = 0.5f;
	private static final float MAX_ZOOM = 4.0f;
	private float zoom = 1.0f;
	private ScaleGestureDetector detector;

	public ZoomView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						// Clamped to 0.5–4.0: 3.5 × 1.5 = 5.25 gives 4.0, and 0.6 × 0.5 = 0.3
						// gives 0.5.
						zoom = Math.max(MIN_ZOOM, Math.min(zoom * d.getScaleFactor(), MAX_ZOOM));
						for (int i = 0; i < getChildCount(); i++) {
							View child = getChildAt(i);
							child.setPivotX(d.getFocusX());
							child.setPivotY(d.getFocusY());
							child.setScaleX(zoom);
							child.setScaleY(zoom);
						}
						return true;
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// The detector's result is ignored here, so a pinch never blocks the children's own
		// handling.
		return super.dispatchTouchEvent(ev);
	}
}

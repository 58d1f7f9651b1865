/*
 * Stand-in for com.libsvg's SvgDrawable, outside code that no registry serves: only the members
 * that coderedigo calls. It reads the svg file with androidsvg and renders it into a bitmap the
 * size of its bounds.
 */
package com.libsvg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SvgDrawable extends Drawable {

	private final SVG svg;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private Bitmap bitmap = null;

	/** Throws FileNotFoundException for a missing or unreadable svg file. */
	public SvgDrawable(Resources res, String path) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(path);
		try {
			svg = SVG.getFromInputStream(in);
		} catch (SVGParseException e) {
			throw new FileNotFoundException(path + ": " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** FIT_XY stretches the drawing over the bounds; other types keep its aspect ratio. */
	public void setScaleType(ImageView.ScaleType type) {
		scaleType = type;
		bitmap = null;
		invalidateSelf();
	}

	/** The drawing rendered at the size of the bounds (1 x 1 while they are empty). */
	public Bitmap getBitmap() {
		Rect bounds = getBounds();
		int width = Math.max(1, bounds.width());
		int height = Math.max(1, bounds.height());
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			RenderOptions options = RenderOptions.create().viewPort(0, 0, width, height);
			if (scaleType == ImageView.ScaleType.FIT_XY)
				options.preserveAspectRatio(PreserveAspectRatio.STRETCH);
			svg.renderToCanvas(new Canvas(bitmap), options);
		}
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(getBitmap(), null, getBounds(), paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

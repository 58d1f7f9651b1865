package com.prinerio.coderedigo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class AndBinaryDataWidget extends TextView {

	private BitmapDrawable drawable;
	private String binarydatafilename;
	private String binarydata_filetype;
	private static final int GALLERY_INTENT_CALLED = 0;
	private static final int GALLERY_KITKAT_INTENT_CALLED = 0;

	public AndBinaryDataWidget(Context context) {
		super(context);
	}

	/**
	 * Only "png" and "jpg" (any case) are decoded as images; any other type, or bytes that do not
	 * decode, shows the type string as text. A null filetype throws before anything is set.
	 */
	public AndBinaryDataWidget(Context context, String binarydatafile, byte[] binarydata,String filetype) {
		super(context);

		binarydatafilename = binarydatafile;
		binarydata_filetype = filetype;
		Bitmap bitmapimage = null;
		if (binarydata_filetype.equalsIgnoreCase("png")||binarydata_filetype.equalsIgnoreCase("jpg"))
			bitmapimage = BitmapFactory.decodeByteArray(binarydata, 0, binarydata.length);
		if (bitmapimage != null) {

			Bitmap bitmap1, bitmap;
			bitmap1 = bitmapimage;
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();
			int nh;

			// Large images are scaled down so that the bigger side becomes 2048
			if (width > 4000) {
				// Scales to a width of 2048 keeping aspect ratio, e.g. 5000x3000 becomes
				// 2048x1228.
				nh = (int) (height * (2048.0 / width));
				bitmap = Bitmap.createScaledBitmap(bitmap1, 2048, nh, true);
				if (bitmap.getHeight() > 2048) {
					// The scaled height is still over 2048, so height becomes 2048 and the width
					// follows, e.g. 5000x8000 becomes 1280x2048.
					nh = (int) (bitmap.getWidth() * (2048.0 / bitmap.getHeight()));
					bitmap = Bitmap.createScaledBitmap(bitmap, nh, 2048, true);
					drawable = new BitmapDrawable(this.getResources(), bitmap);
				} else {
					drawable = new BitmapDrawable(this.getResources(), bitmap);
				}
			} else if (bitmap1.getHeight() > 4000) {
				// Only the height is over 4000 here, so height becomes 2048, e.g. 3000x6000
				// becomes 1024x2048.
				nh = (int) (bitmap1.getWidth() * (2048.0 / bitmap1.getHeight()));
				bitmap = Bitmap.createScaledBitmap(bitmap1, nh, 2048, true);
				drawable = new BitmapDrawable(this.getResources(),bitmap);
			} else {
				drawable = new BitmapDrawable(this.getResources(),bitmap1);
			}
			// The image is set as the background, so it stretches to the view's size.
			this.setBackgroundDrawable(drawable);

		}
		else{
			this.setText(filetype);
		}
	}
}

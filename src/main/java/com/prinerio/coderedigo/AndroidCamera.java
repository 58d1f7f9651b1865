/*
 * Shows a full-screen camera preview and saves one JPEG to the path in the "filepath" extra, then
 * finishes with RESULT_OK, or with RESULT_CANCELED on a write error or the cancel button. The
 * camera is opened in onResume and released in onPause. The preview needs both an open camera and
 * a valid surface, and these can arrive in either order. So start_preview is called from onResume
 * and from both surface callbacks, and only the call made once both exist does anything.
 */
package com.prinerio.coderedigo;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// previews the camera and saves the picture taken at the path given in extra "filepath"

@SuppressWarnings("deprecation")
public class AndroidCamera extends Activity implements SurfaceHolder.Callback {

	/**
	 * Non-null only between onResume and onPause, so every callback that may fire outside that
	 * window checks it first.
	 */
	private Camera camera = null;
	private SurfaceHolder holder;
	private String filepath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		filepath = getIntent().getStringExtra("filepath");
		holder = ((SurfaceView) findViewById(R.id.camerapreview)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.takepicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap that arrives after onPause has released the camera does nothing.
				if (camera != null)
					camera.takePicture(null, null, jpeg_callback);
			}
		});
		findViewById(R.id.cancelpicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Passed as the JPEG callback of takePicture. mkdirs creates missing parent folders, and the
	 * activity finishes whether or not the write worked.
	 */
	private Camera.PictureCallback jpeg_callback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera cam) {
			try {
				File picture = new File(filepath);
				picture.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(picture);
				// If data is null, an empty file is still created and reported as RESULT_OK.
				if (data != null)
					out.write(data);
				out.close();
				setResult(RESULT_OK);
			} catch (IOException e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Opening here and releasing in onPause keeps the camera free for other apps while this
		// one is in the background.
		camera = Camera.open();
		start_preview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Cleared so the surface callbacks and the take button stop touching the released
			// camera.
			camera = null;
		}
	}

	private void start_preview() {
		// Quietly waits for the later of onResume and surfaceCreated; the early call returns here.
		if (camera == null || holder.getSurface() == null || !holder.getSurface().isValid())
			return;
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		start_preview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		start_preview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Only the preview stops here; the camera stays open until onPause.
		if (camera != null)
			camera.stopPreview();
	}
}

/*
 * Robolectric tests of device features, starting each time from the home screen that AppRun.home
 * reaches after signing in twice. One test saves a camera picture through AndroidCamera and
 * uploads it; another uploads a file chosen in FileDialog. A third checks that the PDF button
 * queues a download. The upload tests then send the form and check the reply echoes the file's
 * path.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Camera, upload and PDF. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	/**
	 * Set fresh by setUp and used by the helpers below.
	 */
	private WidgetDisplayActivity screen;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		screen = AppRun.home();
	}


	/**
	 * Fills the E-mail field, sends the form and waits for the next screen. Its second TextView
	 * carries the submitted values, which are returned as text.
	 */
	private String sendForm() {
		AppRun.find(screen, "E-mail").setText("ann@example.org");
		AppRun.click(screen, AppRun.find(screen, "Send"));
		return AppRun.all(AppRun.content(screen), TextView.class).get(1).getText().toString();
	}

	/**
	 * The upload runs in the background, so this waits until the latest one has the expected name.
	 */
	private static void awaitUpload(final String name) {
		AppRun.await(() -> StandInServer.lastUpload() != null && StandInServer.lastUpload().getName().equals(name));
	}

	@Test
	public void cameraPictureIsUploadedAndItsPathSentWithTheNextAction() throws Exception {
		AppRun.openMenu(screen, 0);
		// The controller that follow created for screen, kept to drive its lifecycle while the
		// camera is in front.
		ActivityController<? extends android.app.Activity> form = AppRun.last;

		AppRun.find(screen, "camera").performClick();
		// The camera button starts AndroidCamera for a result; the shadow records the intent
		// without launching it.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AndroidCamera.class.getName(), request.intent.getComponent().getClassName());
		// Paused, with state saved, and stopped, as when another activity covers it.
		form.pause().saveInstanceState(new Bundle()).stop();
		// setup runs create, start and resume, so onResume opens the camera.
		AndroidCamera camera = Robolectric.buildActivity(AndroidCamera.class, request.intent).setup().get();
		camera.findViewById(R.id.takepicture).performClick();
		// Delivers the camera's result code to screen, as onActivityResult would, with no data
		// intent.
		shadowOf(screen).receiveResult(request.intent, shadowOf(camera).getResultCode(), null);
		// Brought back to resumed before the upload and form are checked.
		form.restart().start().resume();

		String path = request.intent.getStringExtra("filepath");
		File picture = new File(path);
		awaitUpload(picture.getName());
		// The picture is saved under the application's own folder in SDCARD.
		assertTrue(path.startsWith(new File(AppRun.SDCARD, ".coderedigo/Demo/1.0/form/camera_data").getPath()));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(StandInServer.lastUpload().toPath()));
		// The form reply lists the picture under its label with the full path.
		assertTrue(sendForm().contains("camera   : " + path));
	}

	@Test
	public void uploadListsFoldersAndJpgFilesAndUploadsTheChosenOne() throws Exception {
		// One .jpg and one .txt, so the ending filter can be seen to keep only the first.
		File pictures = new File(AppRun.SDCARD, "Pictures");
		pictures.mkdirs();
		Files.write(new File(pictures, "beach.jpg").toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(pictures, "notes.txt").toPath(), new byte[] { 4 });
		AppRun.openMenu(screen, 0);

		AppRun.find(screen, "upload photo").performClick();
		AlertDialog folders = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clicks the "Pictures" entry by its index among the dialog's items.
		shadowOf(folders).clickOnItem(Arrays.asList(shadowOf(folders).getItems()).indexOf("Pictures"));
		// A folder opens in a new dialog, so this waits for the latest dialog to change.
		AppRun.await(() -> ShadowDialog.getLatestDialog() != folders);
		AlertDialog files = (AlertDialog) ShadowDialog.getLatestDialog();
		// ".." comes first because Pictures has a parent, and notes.txt is filtered out.
		assertEquals(Arrays.asList("..", "beach.jpg"), Arrays.asList(shadowOf(files).getItems()));
		shadowOf(files).clickOnItem(1);

		awaitUpload("beach.jpg");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(StandInServer.lastUpload().toPath()));
		assertTrue(sendForm().contains(new File(pictures, "beach.jpg").getPath()));
	}

	@Test
	public void pdfButtonGivesDownloadManagerTheAddress() {
		AppRun.openMenu(screen, 3);
		// Gives requests from the menu screen time to come back.
		AppRun.settle();
		// the video's web view is paused with the screen and resumed with it
		AppRun.last.pause().resume();
		assertTrue(shadowOf(Canvas.mview).wasOnResumeCalled());

		AppRun.find(screen, "PDF").performClick();

		// Robolectric's DownloadManager keeps enqueued requests, so query returns them.
		DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = downloads.query(new DownloadManager.Query());
		assertEquals(1, queued.getCount());
		queued.moveToFirst();
		assertEquals("http://127.0.0.1/guide.pdf", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertEquals("Download Started...", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests of single widget and helper classes, each built on a plain Activity or a
 * WidgetDisplayActivity. They cover a base64 image file shown as a widget background and reading
 * the checked choice of a radio group. They also cover SpinnerTrigger reporting a repeated
 * selection, AndroidCamera's save and cancel results, and FileDialog's browsing. Files live in a
 * per-test TemporaryFolder. Static folder fields of WidgetDisplayActivity are pointed at that
 * folder before the activity is built. Scripts go through AppRun.parse, and then Canvas_display
 * builds their views under can.rel. The main looper is idled by hand wherever posted callbacks
 * must run before an assertion.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetClassesTest {

	/* A 2 x 3 PNG, base64 with a line break as a data file may hold it. */
	private static final String PNG_2X3 = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnW\nAAAAD0lEQVR42mNgaPgPQigUAFhcCPuqLtDdAAAAAElFTkSuQmCC\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void binaryDataWidgetShowsTheImageOfItsBase64File() throws Exception {
		File screen = tmp.newFolder("screen");
		Files.write(new File(screen, "photo.img").toPath(), PNG_2X3.getBytes("UTF-8"));
		// The file name joins the widget variable photo and the value img that the script passes
		// to setBinaryData.
		WidgetDisplayActivity.dir_path = screen.getPath() + File.separator;
		WidgetDisplayActivity act = Robolectric.buildActivity(WidgetDisplayActivity.class).setup().get();
		Canvas can = AppRun.parse(
				"can = Canvas.new(480,800)\nphoto = BinaryDataWidget.new(120,90)\n"
						+ "photo.set(setBinaryData,img)\ncan.add(photo,0,0)\ncan.display()\n");

		can.Canvas_display(act, act);

		// The image is set as the view's background rather than as an ImageView drawable, and it
		// keeps its own 2 x 3 pixel size, not the 120 x 90 widget size.
		BitmapDrawable image = (BitmapDrawable) can.rel.getChildAt(0).getBackground();
		assertEquals(2, image.getBitmap().getWidth());
		assertEquals(3, image.getBitmap().getHeight());
	}

	@Test
	public void choiceOfARadioGroupPlacedFirstIsFetched() throws Exception {
		WidgetDisplayActivity act = Robolectric.buildActivity(WidgetDisplayActivity.class).setup().get();
		Canvas can = AppRun.parse("can = Canvas.new(480,800)\nrg = RadioGroup.new(300,120)\n"
				+ "yes = RadioButton.new(150,60)\nyes.set(setText,\"Yes\")\nno = RadioButton.new(150,60)\n"
				+ "no.set(setText,\"No\")\nrg.add(yes)\nrg.add(no)\ncan.add(rg,0,0)\ncan.display()\n");
		can.Canvas_display(act, act);

		// Checks the second button, No, after display so the click state is on the real view.
		AppRun.all(can.rel, RadioButton.class).get(1).setChecked(true);

		// The result is keyed by the script variable rg and holds the checked button's text.
		assertEquals("No", can.fetch_data_from_widgets(can).get("rg"));
	}

	@Test
	public void spinnerTriggerTellsItsListenerOfTheSamePositionAgain() {
		// A system property, so it stays set for later tests in the same JVM.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SpinnerTrigger spinner = new SpinnerTrigger(act);
		spinner.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_spinner_item, new String[] { "a", "b" }));
		final List<Integer> picked = new ArrayList<Integer>();
		spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				picked.add(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		act.setContentView(spinner);
		// Runs the callbacks posted while the view was attached, including any first selection;
		// clearing the list next leaves only the two calls below counted.
		shadowOf(Looper.getMainLooper()).idle();

		picked.clear();
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Same position again: a plain Spinner reports no change here, so the expected [1, 1]
		// shows SpinnerTrigger delivered the repeat.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(1, 1), picked);
	}

	@Test
	public void androidCameraSavesThePictureAtFilepathAndReturnsOk() throws Exception {
		// The folders app/1/camera_data do not exist yet, so a file there afterwards also means
		// they were created.
		File picture = new File(tmp.getRoot(), "app/1/camera_data/shot.jpg");
		Intent intent = new Intent().putExtra("filepath", picture.getPath());
		ActivityController<AndroidCamera> camera = Robolectric.buildActivity(AndroidCamera.class, intent).setup();

		camera.get().findViewById(R.id.takepicture).performClick();

		assertTrue(picture.isFile());
		// The shadow records the code passed to setResult and whether finish was called.
		assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
		assertTrue(camera.get().isFinishing());
	}

	@Test
	public void androidCameraCancelReturnsCanceled() {
		ActivityController<AndroidCamera> camera = Robolectric.buildActivity(AndroidCamera.class,
				new Intent().putExtra("filepath", new File(tmp.getRoot(), "x.jpg").getPath())).setup();

		camera.get().findViewById(R.id.cancelpicture).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera.get()).getResultCode());
		// Cancelling must leave no file at the requested path.
		assertFalse(new File(tmp.getRoot(), "x.jpg").exists());
	}

	@Test
	public void fileDialogListsFoldersAndJpgFilesAndHandsThePickOn() throws Exception {
		File sub = tmp.newFolder("pictures");
		// notes.txt does not end in .jpg, so the dialog must not list it, while the pictures
		// folder is listed.
		tmp.newFile("notes.txt");
		// Upper-case .JPG is expected to pass the .jpg filter, so the match ignores case.
		File inner = new File(sub, "beach.JPG");
		Files.write(inner.toPath(), new byte[] { 1 });
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final List<File> picked = new ArrayList<File>();
		FileDialog dialog = new FileDialog(act, tmp.getRoot());
		dialog.setFileEndsWith(".jpg");
		dialog.addFileListener(new FileDialog.FileSelectedListener() {
			@Override
			public void fileSelected(File file) {
				picked.add(file);
			}
		});

		dialog.showDialog();
		// The root listing is .. followed by folders and matching files; here only pictures
		// qualifies.
		assertEquals(Arrays.asList("..", "pictures"), items());
		// Item 1 is pictures, since item 0 is ..; opening it shows a new dialog, so the next check
		// reads the latest dialog again.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("..", "beach.JPG"), items());
		// Item 1 is now beach.JPG; picking a file hands it to the listener exactly once and closes
		// the dialog.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, picked.size());
		assertEquals(inner, picked.get(0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The item labels of the most recent AlertDialog as plain strings, so they can be compared
	 * with a list.
	 */
	private static List<String> items() {
		ShadowAlertDialog shown = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		List<String> names = new ArrayList<String>();
		for (CharSequence item : shown.getItems())
			names.add(item.toString());
		return names;
	}
}

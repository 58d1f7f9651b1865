package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** Runs the app under Robolectric against the stand-in server, as a user runs it. */
final class AppRun {

	/** External storage stays in one place, as on a device. */
	static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

	private AppRun() {
	}

	/** A new session: the stand-in running, no connection open and no login out. */
	static void start() throws Exception {
		// a spinner reports a selection once laid out, with its selected view, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
		StandInServer.ensureRunning(new File(StandInServer.DEFAULT_DATA_DIR));
		// Closes any earlier connection so the next request connects to the server started for
		// this test.
		if (ClientSocket.socket != null)
			ClientSocket.socket.close();
		ClientSocket.socket = null;
		// bar is private, so it is reset by reflection; otherwise the next request would dismiss a
		// dialog left by an earlier test.
		Field bar = ClientSocket.class.getDeclaredField("bar");
		bar.setAccessible(true);
		bar.set(null, null);
		// A login left out by an earlier test would make login() send nothing.
		LoginActivity.sending_login_details = 0;
		WidgetDisplayActivity.previous_data = null;
		WidgetDisplayActivity.from_camera = 0;
	}

	/**
	 * Runs the main looper, a millisecond of its clock at a time so that views get laid out, until
	 * done holds, while requests go on in the background.
	 */
	static void await(BooleanSupplier done) {
		// 1500 rounds of at least 10 ms each: about 15 seconds before timing out.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			if (done.getAsBoolean())
				return;
			try {
				// Gives the request thread time to run; its result comes back through the looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** The Canvas that a screen script builds. */
	static Canvas parse(String script) throws Exception {
		return new Expr27Parser(new CommonTokenStream(new Expr27Lexer(new ANTLRStringStream(script)))).prog();
	}

	/** Lets a request that may still be out come back. */
	static void settle() {
		// 500 ms of wall time, with the looper kept running.
		final long until = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > until);
	}

	/** The controller of the activity that follow created last. */
	static ActivityController<? extends Activity> last;

	/** Waits for the activity that from starts next and creates it. */
	static <T extends Activity> T follow(final Activity from, Class<T> type) {
		// The next activity starts only when a reply arrives.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup creates, starts and resumes it; the controller is kept so tests can pause and
		// resume it later.
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		last = controller;
		return controller.get();
	}

	static LoginActivity typeLogin(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.submitButton).performClick();
		return login;
	}

	/** Signs in with the stand-in's user and waits for the application list. */
	static SpinnerActivity signIn() {
		// Must match a user in the server's data.
		final SpinnerActivity apps = follow(typeLogin("demo", "demo123"), SpinnerActivity.class);
		await(() -> apps.findViewById(R.id.my_spinner) != null);
		return apps;
	}

	/** Chooses the application at position (1 is the first) and waits for its first screen. */
	static WidgetDisplayActivity open(SpinnerActivity apps, int position) {
		((Spinner) apps.findViewById(R.id.my_spinner)).setSelection(position);
		return shown(follow(apps, WidgetDisplayActivity.class));
	}

	/** Waits until the screen's zoom view is shown. */
	static WidgetDisplayActivity shown(final WidgetDisplayActivity screen) {
		// The screen shows a ZoomView once it is built.
		await(() -> content(screen) instanceof ZoomView);
		return screen;
	}

	/** Signs in, opens the first application and signs in on its login screen. */
	static WidgetDisplayActivity home() {
		WidgetDisplayActivity screen = open(signIn(), 1);
		List<EditText> fields = all(content(screen), EditText.class);
		fields.get(0).setText("demo");
		fields.get(1).setText("demo123");
		click(screen, find(screen, "Sign in"));
		return screen;
	}

	/** Clicks a view and waits for the screen that the server sends next. */
	static void click(final WidgetDisplayActivity screen, View view) {
		final View old = content(screen);
		view.performClick();
		// Waits for a new root, not just any ZoomView, so the old screen is not taken for the next
		// one.
		await(() -> content(screen) != old && content(screen) instanceof ZoomView);
	}

	/** Clicks the grid or list item at position and waits for the next screen. */
	static void clickItem(final WidgetDisplayActivity screen, AdapterView<?> list, int position) {
		final View old = content(screen);
		// No item view and id 0 are passed.
		list.performItemClick(null, position, 0);
		await(() -> content(screen) != old && content(screen) instanceof ZoomView);
	}

	/** Opens the home screen's menu item at position. */
	static void openMenu(WidgetDisplayActivity screen, int position) {
		clickItem(screen, all(content(screen), GridView.class).get(0), position);
	}

	/** The first view whose text (or hint) is text. */
	static TextView find(Activity act, String text) {
		for (TextView view : all(content(act), TextView.class))
			if (text.equals(view.getText().toString()) || (view.getHint() != null && text.equals(view.getHint().toString())))
				return view;
		throw new AssertionError("no view shows " + text);
	}

	/** Every view of the type in the tree, in drawing order. */
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		// Items inside lists and grids are not searched.
		if (root instanceof ViewGroup && !(root instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	static View content(Activity act) {
		ViewGroup root = (ViewGroup) act.findViewById(android.R.id.content);
		// Null when nothing is shown yet.
		return root.getChildCount() == 0 ? null : root.getChildAt(0);
	}

	/** Waits for an alert, not the progress dialog that a request shows, and returns it. */
	static AlertDialog alert() {
		// ProgressDialog is an AlertDialog, so both checks are needed.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String dialogMessage() {
		// The latest dialog must be an AlertDialog, or the cast fails.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return shadowOf(dialog).getMessage().toString();
	}
}

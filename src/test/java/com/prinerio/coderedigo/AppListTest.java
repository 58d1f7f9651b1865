/*
 * Robolectric tests of the application list. They cover signing in and choosing application 1, a
 * list of one application that goes straight to its screen, and an error reply that leads back to
 * the list. AppRun.start clears the shared static state before each test.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The application list and opening an application. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	/**
	 * The %s slots take the application name and version. SpinnerActivity gets this as "appXml",
	 * as LoginActivity passes a reply.
	 */
	private static final String ONE_APP = "<main><type>appdetails</type><app_details><app_name>%s</app_name>"
			+ "<app_version>%s</app_version></app_details></main>";

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	@Test
	public void choosingAnApplicationOpensItsFirstScreen() {
		// Position 1 is the first application. open returns once the screen's ZoomView is shown.
		WidgetDisplayActivity screen = AppRun.open(AppRun.signIn(), 1);

		assertEquals("Please sign in", AppRun.find(screen, "Please sign in").getText().toString());
		// The sign-in screen's two input fields.
		assertEquals(2, AppRun.all(AppRun.content(screen), EditText.class).size());
		assertEquals("signin", WidgetParser.screen_id);
	}

	@Test
	public void theOnlyApplicationIsSentAtOnce() {
		SpinnerActivity apps = Robolectric.buildActivity(SpinnerActivity.class,
				new Intent().putExtra("appXml", String.format(ONE_APP, "Notes", "2.0"))).setup().get();

		WidgetDisplayActivity screen = AppRun.shown(AppRun.follow(apps, WidgetDisplayActivity.class));

		assertEquals("Save", AppRun.find(screen, "Save").getText().toString());
	}

	@Test
	public void errorReplyShowsErrorTrappedAndOkBringsTheListBack() {
		SpinnerActivity apps = Robolectric.buildActivity(SpinnerActivity.class,
				new Intent().putExtra("appXml", String.format(ONE_APP, "Missing", "9"))).setup().get();
		AlertDialog error = AppRun.alert();
		assertEquals("Error Trapped", shadowOf(error).getTitle().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After OK, waits until the spinner is back on screen.
		AppRun.await(() -> apps.findViewById(R.id.my_spinner) != null);

		// a reply with no type is passed over
		apps.setdata("<main><status>busy</status></main>".getBytes());
		// The spinner still being found shows this reply left the screen unchanged.
		assertNotNull(apps.findViewById(R.id.my_spinner));
	}
}

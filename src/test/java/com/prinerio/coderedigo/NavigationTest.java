/*
 * Checks back, exit, logout, keep-alive and the navigation drawer on WidgetDisplayActivity and
 * SpinnerActivity. On a normal screen, back asks the server for the previous screen, so back()
 * waits for a new ZoomView to replace the old one. Confirm dialogs are answered through answer(),
 * which clicks a button on the latest dialog and idles the main looper so its handler runs. Exit
 * and logout must leave ClientSocket.socket null, delete the screen's folder and finish the
 * activity.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back, exit, keep alive and the navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}


	/**
	 * The old content is taken before back, since the wait compares against it to see the reply
	 * arrive.
	 */
	private static void back(final WidgetDisplayActivity screen) {
		final View old = AppRun.content(screen);
		screen.onBackPressed();
		AppRun.await(() -> AppRun.content(screen) != old && AppRun.content(screen) instanceof ZoomView);
	}

	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backBringsThePreviousScreenFromTheServer() {
		WidgetDisplayActivity screen = AppRun.home();
		AppRun.openMenu(screen, 0);

		back(screen);

		assertEquals("Welcome, demo", AppRun.find(screen, "Welcome, demo").getText().toString());
	}

	@Test
	public void backAtTheFirstScreenBringsTheAppList() {
		WidgetDisplayActivity screen = AppRun.open(AppRun.signIn(), 2);

		screen.onBackPressed();

		final SpinnerActivity apps = AppRun.follow(screen, SpinnerActivity.class);
		AppRun.await(() -> apps.findViewById(R.id.my_spinner) != null);
		assertEquals(3, ((Spinner) apps.findViewById(R.id.my_spinner)).getCount());
	}

	@Test
	public void backIsRefusedWhereTheScreenDisablesIt() {
		// An activity built with no screen data refuses back and stays open.
		WidgetDisplayActivity loading = Robolectric.buildActivity(WidgetDisplayActivity.class).setup().get();
		loading.onBackPressed();
		assertFalse(loading.isFinishing());

		WidgetDisplayActivity screen = AppRun.home();
		AppRun.openMenu(screen, 0);
		AppRun.find(screen, "E-mail").setText("ann@example.org");
		// The screen that Send leads to disables back, so a dialog says so and the same view
		// stays.
		AppRun.click(screen, AppRun.find(screen, "Send"));
		View result = AppRun.content(screen);

		screen.onBackPressed();

		assertEquals("Back button is disabled for current screen", AppRun.dialogMessage());
		assertSame(result, AppRun.content(screen));
	}

	@Test
	public void backToTheLoginScreenAsksFirst() {
		final WidgetDisplayActivity screen = AppRun.home();
		final View home = AppRun.content(screen);

		// Back from home returns to the login screen, so a confirmation comes first; after it, the
		// sign-in screen loads in the same activity.
		screen.onBackPressed();
		assertEquals("Logging Out\nAre you Sure?", AppRun.dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);

		AppRun.await(() -> AppRun.content(screen) != home && AppRun.content(screen) instanceof ZoomView);
		assertEquals("Please sign in", AppRun.find(screen, "Please sign in").getText().toString());
	}

	@Test
	public void exitClosesTheSocketDeletesTheScreenFilesAndEnds() {
		WidgetDisplayActivity screen = AppRun.open(AppRun.signIn(), 2);
		// The screen's files live in this folder, which must exist before exit and be gone after.
		File files = new File(AppRun.SDCARD, ".coderedigo/notepad");
		assertTrue(files.isDirectory());

		AppRun.find(screen, "Exit").performClick();
		assertEquals("Are you Sure?", AppRun.dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);

		assertNull(ClientSocket.socket);
		assertFalse(files.exists());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void logoutAndExitFromTheDrawerEndsTheSession() {
		WidgetDisplayActivity screen = AppRun.home();
		File files = new File(AppRun.SDCARD, ".coderedigo/home");
		AppRun.find(screen, "Menu").performClick();

		AppRun.find(screen, "Logout & Exit").performClick();
		assertEquals("Closing session & Logging Out\nAre you Sure?", AppRun.dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);

		assertNull(ClientSocket.socket);
		assertFalse(files.exists());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backOnTheAppListAsksThenCloses() {
		SpinnerActivity apps = AppRun.signIn();

		apps.onBackPressed();
		assertEquals("Are you Sure?", AppRun.dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);

		assertNull(ClientSocket.socket);
		assertTrue(apps.isFinishing());
	}

	@Test
	public void keepAliveIsSentOnTheTimerAndItsAnswerReleasesTheLock() {
		WidgetDisplayActivity screen = AppRun.home();
		AppRun.openMenu(screen, 3);
		AppRun.settle();
		assertFalse(screen.keep_alive_timer_tick);

		// The test takes screen.lock and the ClientSocket class monitor itself while idling 60
		// seconds, so the tick flag can be seen set; after both are let go, the keep-alive answer
		// clears the flag and releases the lock the test took.
		screen.lock.lock();
		synchronized (ClientSocket.class) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			assertTrue(screen.keep_alive_timer_tick);
		}
		AppRun.await(() -> !screen.keep_alive_timer_tick);
		assertFalse(screen.lock.isLocked());
	}

	@Test
	public void drawerOpensAndKeepsItsValuesWhenClosedAndOpenedAgain() {
		WidgetDisplayActivity screen = AppRun.home();
		DrawerButton menu = (DrawerButton) AppRun.find(screen, "Menu");

		menu.performClick();
		// One second of idle time lets the drawer finish opening before its state is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(menu.mydl.isDrawerOpen(menu.mydl.getChildAt(1)));
		((CheckBox) AppRun.find(screen, "Notifications")).setChecked(true);
		menu.mydl.closeDrawers();
		// the drawer slides on the frames that draw it
		for (int frame = 0; frame < 60 && menu.mydl.draweropened; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			menu.mydl.computeScroll();
		}
		assertFalse(menu.mydl.draweropened);
		menu.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The box ticked before closing is still ticked after reopening, so the drawer keeps its
		// values.
		assertTrue(((CheckBox) AppRun.find(screen, "Notifications")).isChecked());
	}
}

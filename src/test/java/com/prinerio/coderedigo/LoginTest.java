/*
 * Signs in against the test server through AppRun and checks each outcome: a good pair, wrong or
 * empty credentials, an unreachable port, and a second tap while a login is still out. Each
 * failing case waits until the static LoginActivity.sending_login_details is back to 0 before it
 * reads the dialog. A good login leads to SpinnerActivity with the app list and the saved global
 * chart files.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	@Test
	public void goodPairOpensTheApplicationListWithTheGlobalChartsSaved() {
		SpinnerActivity apps = AppRun.signIn();

		Spinner spinner = (Spinner) apps.findViewById(R.id.my_spinner);
		assertEquals(3, spinner.getCount());
		assertEquals("Select an Application", spinner.getItemAtPosition(0));
		assertEquals("Demo", spinner.getItemAtPosition(1));
		assertEquals("Notes", spinner.getItemAtPosition(2));
		// Both chart files must exist and be non-empty, which shows the chart data was written
		// during sign-in.
		File charts = new File(Application_defaults.global_chart_dir_path);
		assertTrue(new File(charts, "bg.svg").length() > 0);
		assertTrue(new File(charts, "icform.svg").length() > 0);
	}

	@Test
	public void wrongPairShowsTheServersText() {
		AppRun.typeLogin("demo", "wrong");
		AppRun.await(() -> LoginActivity.sending_login_details == 0);

		assertEquals("Invalid user name or password", AppRun.dialogMessage());
	}

	@Test
	public void emptyUserNameShowsTheServersText() {
		LoginActivity login = AppRun.typeLogin("", "demo123");
		AppRun.await(() -> LoginActivity.sending_login_details == 0);

		assertEquals("Invalid user name or password", AppRun.dialogMessage());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void noServerShowsServerNotResponding() {
		int port = Application_defaults.server_port;
		// The port is static and shared by every test in the run, so port 9 is put back in finally
		// even when the wait fails.
		Application_defaults.server_port = 9;
		try {
			AppRun.typeLogin("demo", "demo123");
			AppRun.await(() -> LoginActivity.sending_login_details == 0);
		} finally {
			Application_defaults.server_port = port;
		}

		assertEquals("Server not responding, try later", AppRun.dialogMessage());
	}

	@Test
	public void secondTapWhileALoginIsOutSendsNothing() {
		LoginActivity login = AppRun.typeLogin("demo", "demo123");
		// The second tap comes while the first login is still out; one SpinnerActivity start
		// followed by none shows it sent nothing.
		login.findViewById(R.id.submitButton).performClick();
		AppRun.await(() -> LoginActivity.sending_login_details == 0);
		AppRun.settle();

		assertEquals(SpinnerActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}

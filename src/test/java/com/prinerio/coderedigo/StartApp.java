/*
 * Drives one run of the app as a Robolectric test and records each screen it reaches. run() takes
 * the sign-in values from system properties with fallbacks, moves from the login activity to the
 * application list and opens the entry at index 1. show() prints every TextView found and draws
 * the window into a 480 x 800 PNG. show() names its output after the static WidgetParser.screen_id
 * as it stands at the moment it is called.
 */
package com.prinerio.coderedigo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from LoginActivity against the stand-in server,
 * signs in with -Dcoderedigo.user and -Dcoderedigo.password, opens the first application, and for
 * each screen it reaches prints the views' texts and writes a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		String user = System.getProperty("coderedigo.user", "demo");
		String password = System.getProperty("coderedigo.password", "demo123");
		AppRun.start();
		LoginActivity login = AppRun.typeLogin(user, password);
		SpinnerActivity apps = AppRun.follow(login, SpinnerActivity.class);
		// Waits for the spinner view to exist before an entry is opened, since opening reads the
		// list it shows.
		AppRun.await(() -> apps.findViewById(R.id.my_spinner) != null);
		WidgetDisplayActivity screen = AppRun.open(apps, 1);
		show(screen, 1);
		// Only a screen flagged as a login screen gets its fields filled: the first EditText takes
		// the user, the second the password, then the first Button is clicked; get(0) and get(1)
		// throw if fewer were found.
		if (WidgetParser.login_screen) {
			List<EditText> fields = AppRun.all(AppRun.content(screen), EditText.class);
			fields.get(0).setText(user);
			fields.get(1).setText(password);
			AppRun.click(screen, AppRun.all(AppRun.content(screen), Button.class).get(0));
			show(screen, 2);
		}
	}

	private static void show(WidgetDisplayActivity screen, int number) throws Exception {
		System.out.println("== screen " + number + ": " + WidgetParser.screen_id);
		// An empty text prints the hint in parentheses, and with no hint either the concatenation
		// gives "(null)".
		for (TextView view : AppRun.all(AppRun.content(screen), TextView.class))
			System.out.println(view.getClass().getSimpleName() + ": "
					+ (view.getText().length() > 0 ? view.getText() : "(" + view.getHint() + ")"));
		// Measuring and laying out the decor view at exactly 480 x 800 gives it bounds that match
		// the bitmap, whatever layout pass ran before.
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		// For example, screen 2 with screen id login is written to target/screens/2-login.png.
		File png = new File("target/screens/" + number + "-" + WidgetParser.screen_id + ".png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   picture: " + png.getPath());
	}
}

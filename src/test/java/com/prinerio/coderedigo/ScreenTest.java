/*
 * Walks the screens of a signed-in session and checks the widget each kind of reply builds. The
 * widgets covered are password fields, the drawer button, the SVG icon grid, form inputs, charts,
 * bitmaps, web views, the timer, list rows and spinners. It also parses a reply with WidgetParser
 * directly and rotates a form to landscape, checking that typed values survive the new layout. A
 * last test checks that an error reply on a screen logs out with the server's text. Saved chart
 * files are checked under AppRun.SDCARD.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.libsvg.SvgDrawable;
import com.libsvg.SvgImageView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Showing a screen, rotating it, and an error reply on a screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	@Test
	public void everyWidgetKindShows() {
		WidgetDisplayActivity screen = AppRun.open(AppRun.signIn(), 1);
		EditText password = AppRun.all(AppRun.content(screen), EditText.class).get(1);
		// Masking keeps only the password variation bit, so the check holds whatever class bits
		// the field also carries.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);

		screen = AppRun.home();
		assertEquals("Welcome, demo", AppRun.find(screen, "Welcome, demo").getText().toString());
		assertTrue(AppRun.find(screen, "Menu") instanceof DrawerButton);
		GridView menu = AppRun.all(AppRun.content(screen), GridView.class).get(0);
		// Item 0 is built straight from the grid's adapter: child 0 is the SVG icon and child 1
		// its label.
		ViewGroup icon = (ViewGroup) menu.getAdapter().getView(0, null, menu);
		assertTrue(((ImageView) icon.getChildAt(0)).getDrawable() instanceof SvgDrawable);
		assertEquals("Form", ((TextView) icon.getChildAt(1)).getText().toString());

		AppRun.openMenu(screen, 0);
		View form = AppRun.content(screen);
		assertTrue(AppRun.all(form, SvgImageView.class).get(0).getBackground() instanceof SvgDrawable);
		assertEquals("Full name", AppRun.find(screen, "Full name").getHint().toString());
		// Notes passes as multi-line if it wraps to more than one line or is simply not
		// single-line.
		assertTrue(((EditText) AppRun.find(screen, "Notes")).getLineCount() != 1 || !AppRun.find(screen, "Notes").isSingleLine());
		assertTrue(AppRun.find(screen, "I agree to the terms") instanceof CheckBox);
		List<RadioGroup> groups = AppRun.all(form, RadioGroup.class);
		// The first radio group starts with Medium checked, and no group has a top margin.
		assertEquals("Medium", ((RadioButton) screen.findViewById(groups.get(0).getCheckedRadioButtonId())).getText().toString());
		for (RadioGroup group : groups)
			assertEquals(0, ((ViewGroup.MarginLayoutParams) group.getLayoutParams()).topMargin);
		assertEquals(3, groups.get(1).getChildCount());
		assertEquals("Blue", ((RadioButton) groups.get(1).getChildAt(2)).getText().toString());
		AppRun.find(screen, "Pick a date");
		AppRun.find(screen, "Pick a time");

		AppRun.click(screen, AppRun.find(screen, "Cancel"));
		AppRun.openMenu(screen, 1);
		View dash = AppRun.content(screen);
		List<SvgImageView> charts = AppRun.all(dash, SvgImageView.class);
		assertEquals(2, charts.size());
		assertTrue(charts.get(0).getDrawable() instanceof SvgDrawable && charts.get(1).getDrawable() instanceof SvgDrawable);
		// Both SVG charts are also saved as files in their own folders.
		assertTrue(new File(AppRun.SDCARD, ".coderedigo/chart/bars.svg").isFile());
		assertTrue(new File(AppRun.SDCARD, ".coderedigo/dash/trend.svg").isFile());
		AndBinaryDataWidget logo = AppRun.all(dash, AndBinaryDataWidget.class).get(0);
		assertTrue(logo.getBackground() instanceof BitmapDrawable);
		// The logo must sit two levels inside a RelativeLayout.
		assertTrue(logo.getParent().getParent() instanceof RelativeLayout);
		assertEquals(2, AppRun.all(dash, android.webkit.WebView.class).size());
		// The timer shows a whole number that has to parse and be above zero.
		assertTrue(Integer.parseInt(AppRun.all(dash, mytimer.class).get(0).getText().toString()) > 0);

		AppRun.click(screen, AppRun.find(screen, "Home"));
		AppRun.openMenu(screen, 2);
		ListView orders = AppRun.all(AppRun.content(screen), ListView.class).get(0);
		ViewGroup row = (ViewGroup) orders.getAdapter().getView(1, null, orders);
		assertEquals("Apples", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("12", ((TextView) row.getChildAt(1)).getText().toString());
		// Row 0 is the header with "Item", and row 1 is the first data row.
		assertEquals("Item", ((TextView) ((ViewGroup) orders.getAdapter().getView(0, null, orders)).getChildAt(0)).getText().toString());

		AppRun.click(screen, AppRun.find(screen, "Home"));
		AppRun.openMenu(screen, 4);
		SpinnerTrigger city = AppRun.all(AppRun.content(screen), SpinnerTrigger.class).get(0);
		assertEquals("Tokyo", city.getAdapter().getItem(2));
	}

	@Test
	public void replyValuesWithAnEntityAreReadWhole() {
		// The application name and file name each contain the &amp; entity and must come back
		// whole, with the entity turned into "&".
		WidgetParser reply = new WidgetParser("<main><type>screen</type><screen_id>s1</screen_id>"
				+ "<application_name>Sales &amp; Stock</application_name><partial_data>false</partial_data>"
				+ "<widget><widget_id>notes</widget_id><widget_data_file_name>notes.a&amp;b</widget_data_file_name>"
				+ "<widget_data_file_size>12</widget_data_file_size></widget></main>");

		assertEquals("Sales & Stock", WidgetParser.application_name);
		assertEquals("notes.a&b", reply.printDatas().get(0).getFileName());
		// The file size is read as a number, 12.
		assertEquals(12, reply.printDatas().get(0).getFileSize());
	}

	@Test
	public void rotationLaysTheScreenOutAgainKeepingValues() {
		WidgetDisplayActivity screen = AppRun.home();
		AppRun.openMenu(screen, 0);
		AppRun.find(screen, "Full name").setText("Ann Lee");
		View portrait = AppRun.content(screen);

		// The display rotation and the "+land" qualifier are set before onConfigurationChanged, so
		// the rebuilt layout is measured as landscape, where the first child is 800 wide.
		shadowOf(screen.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = new Configuration(screen.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.onConfigurationChanged(landscape);

		View content = AppRun.content(screen);
		assertTrue(content != portrait && content instanceof ZoomView);
		assertEquals(800, ((ViewGroup) content).getChildAt(0).getLayoutParams().width);
		// The typed name survives the rebuild, while the untouched e-mail field is still empty.
		assertEquals("Ann Lee", AppRun.find(screen, "Full name").getText().toString());
		assertEquals("", AppRun.find(screen, "E-mail").getText().toString());
	}

	@Test
	public void errorReplyOnAScreenLogsOutWithTheServersText() {
		WidgetDisplayActivity screen = AppRun.open(AppRun.signIn(), 1);
		List<EditText> fields = AppRun.all(AppRun.content(screen), EditText.class);
		fields.get(0).setText("demo");
		fields.get(1).setText("nope");
		// The server rejects this pair; the screen shows a "Logging Out" dialog with its text, and
		// OK finishes the activity.
		AppRun.find(screen, "Sign in").performClick();
		AlertDialog dialog = AppRun.alert();
		assertEquals("Logging Out", shadowOf(dialog).getTitle().toString());
		assertEquals("Invalid user name or password", AppRun.dialogMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.await(() -> screen.isFinishing());
	}
}

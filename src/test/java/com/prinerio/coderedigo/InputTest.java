/*
 * Drives the form, dashboard, orders and weather screens of a signed-in session through AppRun,
 * checking what each action sends and what the next screen shows. Each test starts from the home
 * screen fetched in setUp, opens a menu entry by index, and edits widgets found by their visible
 * text. It then clicks, so the server's reply replaces the content view. Sent values are read back
 * from the monospaced summary on the next screen, whose padded "key : value" lines the assertions
 * match. Timed behaviour is driven by idling the main looper for set durations and then waiting
 * for a new ZoomView.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sending input, clearing it, and picking a date and a time. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

	/**
	 * Home screen each test starts from, fetched again in setUp so no test sees another's edits.
	 */
	private WidgetDisplayActivity screen;

	@Before
	public void setUp() throws Exception {
		// start has to come before home, since home is taken from the session that start sets up.
		AppRun.start();
		screen = AppRun.home();
	}


	/**
	 * Takes the second TextView of the current content and checks it is monospaced; the padded key
	 * columns in the assertions, such as "email    :", only line up with a fixed-width font.
	 */
	private String summary() {
		TextView summary = AppRun.all(AppRun.content(screen), TextView.class).get(1);
		assertEquals(Typeface.MONOSPACE, summary.getTypeface());
		return summary.getText().toString();
	}

	@Test
	public void sendPutsEveryValueInTheActionAndTheNextScreenShowsThem() {
		AppRun.openMenu(screen, 0);
		AppRun.find(screen, "Full name").setText("Ann Lee");
		AppRun.find(screen, "E-mail").setText("ann@example.org");
		((CheckBox) AppRun.find(screen, "I agree to the terms")).setChecked(true);
		((RadioButton) AppRun.find(screen, "Blue")).setChecked(true);

		// AppRun.click is used because Send leads to a new screen that has to be waited for.
		AppRun.click(screen, AppRun.find(screen, "Send"));

		String sent = summary();
		assertTrue(sent, sent.contains("fullname : Ann Lee"));
		assertTrue(sent, sent.contains("email    : ann@example.org"));
		assertTrue(sent, sent.contains("agree    : true"));
		// Size is never touched in this test, so this line checks that the first radio group's
		// default choice is what gets sent.
		assertTrue(sent, sent.contains("size     : Medium"));
		assertTrue(sent, sent.contains("color    : Blue"));
	}

	@Test
	public void failedPatternShowsInvalidInputSendsNothingAndACorrectionIsSent() {
		AppRun.openMenu(screen, 0);
		AppRun.find(screen, "E-mail").setText("not an address");
		View form = AppRun.content(screen);

		// performClick is used here instead of AppRun.click, because a failed pattern keeps the
		// form and no new screen arrives to wait for; settle then lets the dialog show.
		AppRun.find(screen, "Send").performClick();
		AppRun.settle();

		assertEquals("Invalid input", AppRun.dialogMessage());
		// The very same form view still shown proves no request replaced it.
		assertSame(form, AppRun.content(screen));

		AppRun.find(screen, "E-mail").setText("ann@example.org");
		// The field is fixed before the dialog is dismissed, and the looper is idled so the
		// dismissal has run before Send is clicked again.
		AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppRun.click(screen, AppRun.find(screen, "Send"));
		assertTrue(summary().contains("email    : ann@example.org"));
	}

	@Test
	public void leavingAFieldThatFailsItsPatternMarksThatField() {
		AppRun.openMenu(screen, 0);
		TextView email = AppRun.find(screen, "E-mail");
		email.setText("not an address");
		email.requestFocus();

		// Moving focus away from the e-mail field runs its pattern check; the field's background
		// turns red as well as the dialog showing.
		AppRun.find(screen, "Full name").requestFocus();

		assertEquals("Invalid input", AppRun.dialogMessage());
		assertEquals(Color.RED, ((ColorDrawable) email.getBackground()).getColor());
	}

	@Test
	public void partialUpdateChangesItsWidgetsAndKeepsTheOtherValues() {
		AppRun.openMenu(screen, 4);
		AppRun.find(screen, "Remark").setText("windy");
		((CheckBox) AppRun.find(screen, "Send me alerts")).setChecked(true);
		final View weather = AppRun.content(screen);

		// Choosing position 2 in the first spinner fires a partial update, so the test waits for a
		// new ZoomView rather than a full reload.
		AppRun.all(weather, SpinnerTrigger.class).get(0).setSelection(2);
		AppRun.await(() -> AppRun.content(screen) != weather && AppRun.content(screen) instanceof ZoomView);

		assertEquals("Forecast for choice 2", AppRun.find(screen, "Forecast for choice 2").getText().toString());
		// The remark and checkbox set before the update must survive it, and the spinner must
		// still sit at position 2.
		assertEquals("windy", AppRun.find(screen, "Remark").getText().toString());
		assertTrue(((CheckBox) AppRun.find(screen, "Send me alerts")).isChecked());
		assertEquals(2, AppRun.all(AppRun.content(screen), SpinnerTrigger.class).get(0).getSelectedItemPosition());
	}

	@Test
	public void timerSendsItsActionAtZeroAndNotBefore() {
		AppRun.openMenu(screen, 1);
		View dash = AppRun.content(screen);

		// 15 seconds leaves the timer short of zero, so the same view must still show; 6 more
		// seconds, 21 in all, take it past zero and its action opens the orders screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		AppRun.settle();
		assertSame(dash, AppRun.content(screen));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		AppRun.await(() -> AppRun.content(screen) != dash && AppRun.content(screen) instanceof ZoomView);

		assertTrue(AppRun.find(screen, "Orders") != null);
		// The first TextView of the new screen reports the timer entry that was sent.
		assertTrue(AppRun.all(AppRun.content(screen), TextView.class).get(0).getText().toString().contains("timer     : 0:1"));
	}

	@Test
	public void autoRefreshAndListRowSend() {
		AppRun.openMenu(screen, 2);
		final View orders = AppRun.content(screen);

		// 20 seconds of idle time lets the orders screen refresh itself; the row is clicked only
		// on the refreshed view, and the reply names row 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		AppRun.await(() -> AppRun.content(screen) != orders && AppRun.content(screen) instanceof ZoomView);
		AppRun.clickItem(screen, AppRun.all(AppRun.content(screen), ListView.class).get(0), 2);

		assertTrue(AppRun.all(AppRun.content(screen), TextView.class).get(0).getText().toString().contains("order row : 2"));
	}

	@Test
	public void clearEmptiesFieldsBoxesAndChoicesAndSendsThemEmpty() {
		AppRun.openMenu(screen, 0);
		AppRun.find(screen, "Full name").setText("Ann Lee");
		CheckBox agree = (CheckBox) AppRun.find(screen, "I agree to the terms");
		agree.setChecked(true);
		((RadioButton) AppRun.find(screen, "Blue")).setChecked(true);

		// clear acts on the widgets directly and sends nothing, so a plain performClick is enough.
		AppRun.find(screen, "clear").performClick();

		assertEquals("", AppRun.find(screen, "Full name").getText().toString());
		assertFalse(agree.isChecked());
		for (RadioButton choice : AppRun.all(AppRun.content(screen), RadioButton.class))
			assertFalse(choice.getText().toString(), choice.isChecked());

		// A valid e-mail is typed after the clear so the pattern check passes and Send goes
		// through.
		AppRun.find(screen, "E-mail").setText("ann@example.org");
		AppRun.click(screen, AppRun.find(screen, "Send"));
		String sent = summary();
		// With both radio groups cleared, size and color are sent as empty values, so each line
		// ends right after the colon.
		assertTrue(sent, sent.contains("size     : \n") && sent.contains("color    : \n"));
	}

	@Test
	public void pickedDateAndTimeShowAndAreSent() {
		AppRun.openMenu(screen, 0);
		AppRun.find(screen, "E-mail").setText("ann@example.org");

		AppRun.find(screen, "Pick a date").performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so month 2 is the third month, which is the "Mar"
		// in the label found below.
		date.updateDate(2025, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.find(screen, "Pick a time").performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets both picker callbacks update their labels; the two find calls then look the
		// picked values up as shown text.
		shadowOf(Looper.getMainLooper()).idle();
		AppRun.find(screen, "07-Mar-2025");
		AppRun.find(screen, "9:05");

		AppRun.click(screen, AppRun.find(screen, "Send"));

		assertTrue(summary().contains("day      : 07-Mar-2025"));
		assertTrue(summary().contains("clock    : 9:05"));
	}
}

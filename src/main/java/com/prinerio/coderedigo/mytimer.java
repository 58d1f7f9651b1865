package com.prinerio.coderedigo;

import android.content.Context;
import android.os.CountDownTimer;

// Timer widget: counts down from the widget's timerval and clicks itself at zero

public class mytimer extends android.widget.Button {

	/** False until the count reaches zero; Canvas ignores clicks before then. */
	boolean is_my_button_enabled = false;
	CountDownTimer cdt = null;
	long time_remaining_in_seconds;

	/**
	 * With interval 0 the seconds left are not shown; the count still runs.
	 */
	public mytimer(Context context, Timer wid, long millis, final long interval) {
		super(context);
		// Whole seconds, truncated: 2500 ms shows 2.
		time_remaining_in_seconds = millis / 1000;
		if (interval != 0)
			setText(String.valueOf(time_remaining_in_seconds));
		// With zero or less no timer runs, so the button is never enabled or clicked by it.
		if (millis <= 0)
			return;
		// With interval 0 the tick length is millis, so in effect only onFinish acts.
		cdt = new CountDownTimer(millis, interval != 0 ? interval : millis) {
			@Override
			public void onTick(long millisUntilFinished) {
				time_remaining_in_seconds = millisUntilFinished / 1000;
				if (interval != 0)
					setText(String.valueOf(time_remaining_in_seconds));
			}

			@Override
			public void onFinish() {
				time_remaining_in_seconds = 0;
				if (interval != 0)
					setText("0");
				// Set before performClick so Canvas accepts this click.
				is_my_button_enabled = true;
				performClick();
			}
		}.start();
	}
}

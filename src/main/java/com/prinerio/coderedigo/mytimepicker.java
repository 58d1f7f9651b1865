/*
 * Click listener that opens a TimePickerDialog at the current time, later at the last time picked,
 * and writes the choice into its button.
 */
package com.prinerio.coderedigo;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

// to show TimePickerDialog

public class mytimepicker implements View.OnClickListener {

	int hourclicked, minuteclicked;
	private android.widget.Button myparent_but;
	
	public mytimepicker(android.widget.Button but)
	{
		Calendar c = Calendar.getInstance();
		myparent_but=but;
		hourclicked=c.get(Calendar.HOUR_OF_DAY);
		minuteclicked=c.get(Calendar.MINUTE);
	}

	@Override
	public void onClick(View v) {
		TimePickerDialog tpd = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
		    @Override
		    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		    	hourclicked = hourOfDay;
				minuteclicked = minute;
				// Minutes take two digits, so 9:05 shows as "9:05".
				String text_time = hourclicked+(minuteclicked < 10 ? ":0" : ":")+minuteclicked;
				myparent_but.setText(text_time);
		    }
		}, hourclicked, minuteclicked, false);
		tpd.show();
		
	}

}

/*
 * Click listener that opens a DatePickerDialog and writes the picked date back into its button,
 * such as 05-Mar-2013. The dialog starts at today, then at the last date picked, since the fields
 * are updated on each pick.
 */
package com.prinerio.coderedigo;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// show DatePickerDialog and modifies format of selected date ( 01-12-2013 ==> 01-Dec-2013)

public class mydatepicker implements View.OnClickListener {

	int year, month, day;
	static final String OLD_FORMAT = "dd-MM-yyyy";
	static final String NEW_FORMAT = "dd-MMM-yyyy";
	private android.widget.Button myparent_but;
	
	public mydatepicker(android.widget.Button but)
	{
		myparent_but=but;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onClick(View v) {
		DatePickerDialog tpd = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
		    @Override
		    public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
		    	year=selectedyear;
	    		month=selectedmonth;
	    		day=selectedday;
		    	// The dialog month is zero-based: picking March gives 2, so the string is
		    	// "5-3-2013", parsed as dd-MM-yyyy and then formatted as "05-Mar-2013" with month
		    	// names from the default locale.
		    	String selectedDate = day + "-" + (month+1) + "-" + year;
		    	SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
				Date d = null;
				try
				{
					d = sdf.parse(selectedDate);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				sdf.applyPattern(NEW_FORMAT);
				selectedDate = sdf.format(d);
				myparent_but.setText(selectedDate);
		    }
		}, year, month, day );   // note that month is zero-based
		tpd.show();
		
	}

}

/*
 * Reads an application list from the XML passed in the launching intent's extras, under "appXml"
 * or "appDetails", and forwards it to SpinnerActivity. appdetails_parser fills the shared fields
 * appname and ver, and setdata packs those fields into the intent, so parsing has to happen first.
 * From this class, setdata is called only when the parsed XML holds no chart entries. When the
 * activity is restarted after being stopped, the user is sent to LoginActivity instead.
 */
package com.prinerio.coderedigo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDetailsActivity extends MainActivity {

	ApplicationDataGetterSetter xml = null;
	String loginmessage = null;
	int updatesize = 0;
	String widgetmessage = null;
	private HashMap<String, String> ver;
	private ArrayList<String> appname;
	public ClientSocket appsoc;
	private AppDetailsActivity this_act;
	private boolean chart_received = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// keeping the screen on and hiding the title bar of this activity
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this_act = this;

		Log.d("put", "after setcontentview in appparser");
		Bundle loginBundle = getIntent().getExtras();

		if (loginBundle != null) {
			loginmessage = loginBundle.getString("appXml");
		}

		if (loginmessage != null) { // only if the xml from server is retrieved
									// from server, then only the parsermethod
									// is called

			Log.d("put", "inside else in appparser");
			appdetails_parser(loginmessage);

			Log.d("put", "after calling paserMethod()");

		}

		// These are the same extras read above; if both keys are present, the parser runs twice
		// and the second result replaces appname and ver.
		Bundle widgetBundle = getIntent().getExtras();
		if (widgetBundle != null) {
			widgetmessage = widgetBundle.getString("appDetails");

			if (widgetmessage != null) {
				appdetails_parser(widgetmessage);
			}

		}
	}

	public void appdetails_parser(String xmldata) {

		Log.d("put", "inside parserMethod()");

		// The map keys each version by the application name plus its 1-based position, e.g.
		// "Mail1", so two apps sharing a name keep separate entries.
		ver = new HashMap<String,String>();
		ver.put("Select","Select");

		ApplicationParser app_parse = new ApplicationParser(
				xmldata);
		
		List<UIData> apps = app_parse.printDatas();
		List<Global_chart_data> charts = app_parse.printChartDatas();
		
		appname = new ArrayList<String>();
		// The placeholder at index 0 lines the list up with flag, so the app at index 1 has the
		// key name + "1".
		appname.add(0, "Select an Application");
		int flag=1;
		for(UIData app_details:apps){
			appname.add(app_details.application_name);
			ver.put(app_details.application_name + flag, app_details.application_version);
			flag+=1;
		}

		// The bytes passed here are never read by setdata; only the empty check decides whether
		// SpinnerActivity is started.
		if(charts.isEmpty()){
			setdata("No chart data".getBytes());
		}
	}
	
	@Override
	public void setdata(byte[] values){
		
			// Starts SpinnerActivity in a new, cleared task and ignores values; if
			// appdetails_parser has not run, appname and ver go into the bundle as null.
			chart_received = true;
				Intent parint = new Intent(this, SpinnerActivity.class);
				Bundle app_to_spinner = new Bundle();
				app_to_spinner.putStringArrayList("name", appname);
				app_to_spinner.putSerializable("version", ver);
				
				parint.putExtras(app_to_spinner);
				parint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				parint.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parint);

	}
	
	public boolean isInteger(String input) {
		// Gives true only when the whole string parses as an int; null, empty, non-numeric and
		// out-of-range input all give false.
		boolean result = false;
		try {
			Integer.parseInt(input);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Finishes this activity and opens LoginActivity, so returning here after a stop always
		// leads to the login screen.
		Intent loginIntent = new Intent(this, LoginActivity.class);
		finish();
		startActivity(loginIntent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();

	}

}

/*
 * Builds an application list from XML, lets the user pick one, sends the choice as XML through
 * ClientSocket, and opens WidgetDisplayActivity with a returned screen. appdetails_parser fills
 * appname and ver, then either requests global charts through ClientSocket or calls setdata at
 * once with a marker. For that marker, setdata shows the spinner, or sends the choice itself when
 * only one application exists. Other data it routes by its type tag to an error dialog,
 * startMainActivity or a fresh parse. onBackPressed closes the static ClientSocket socket and
 * clears cached files on exit.
 */
package com.prinerio.coderedigo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlSerializer;

public class SpinnerActivity extends MainActivity implements AdapterView.OnItemSelectedListener{
	Spinner my_spinner_data;
	String usrsel;
	/**
	 * Static, so the flag outlives this instance; setdata sets it, startMainActivity passes it on
	 * as "no_of_apps", and the "No" exit button checks it.
	 */
	private static boolean only_one_app = false;
	private String loginmessage;
	private String widgetmessage;
	XmlSerializer xmlSerializer;
	/**
	 * Fixed XML sent back through ClientSocket after the user acknowledges an error dialog.
	 */
	private String error_string = "<?xml version=\"1.0\" ?>\n<main>\n<error>error_displayed</error>\n</main>";
	/**
	 * Index 0 holds the prompt, so application i sits at index i, the same as its spinner
	 * position.
	 */
	private ArrayList<String> appname;
	/**
	 * Maps name plus spinner position to version, e.g. "HR" at position 2 becomes key "HR2"; the
	 * position suffix keeps same-named applications apart.
	 */
	private HashMap<String, String> ver;
	ArrayList<String> appver = new ArrayList<String>();
	boolean hash = false;
	private static final String NO_CHART_DATA = "no chart data";
	ArrayList<String> selectedappvalues = new ArrayList<String>();
	private SpinnerActivity this_act;
	private String back_button_pressed = "false";
	/**
	 *
	 *Reads the application details passed in the intent extras.
	 *
	 *Parses the login or widget application xml to fill the application list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before any setContentView, which here happens only later
		// in setdata.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this_act = this;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			loginmessage = bundle.getString("appXml");
		}
			
		// With no global charts, parsing calls setdata synchronously, so the spinner may already
		// be shown before onCreate returns.
		if(loginmessage != null)
		{
			appdetails_parser(loginmessage);
		}

		Bundle widgetbundle = getIntent().getExtras();
		if(widgetbundle != null)
		{
			widgetmessage = widgetbundle.getString("appDetails");
			if(widgetmessage != null)
			{
				back_button_pressed = widgetbundle.getString("back_pressed");
				// A "true" back_pressed with exactly one application shows the exit confirmation
				// instead of sending that application again.
				if(back_button_pressed.equals("true"))
				{
					ApplicationParser app_parse = new ApplicationParser(widgetmessage);
					if(app_parse.apps.size() == 1)
					{
						onBackPressed();
					}
					else
					{
						appdetails_parser(widgetmessage);
					}
				}
				else
				{
					appdetails_parser(widgetmessage);
				}	
			}
		}
	}
	
	/**
	 *Sends the selected application and its version to the server.
	 *
	 *The first entry is the prompt and is ignored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// Position 0 is the prompt, including the setSelection(0) made when the list is first
		// filled, so it never sends.
		if(my_spinner_data.getSelectedItemPosition()!=0){
			createXmlAndSend(false);
		}
	}

	/**
	 * The parameter shadows the static field. When it is true, the method reads index 1 and key
	 * name + "1", the only real entry when appname holds just the prompt and one application.
	 */
	private void createXmlAndSend(boolean only_one_app) {
		HashMap<String,String> selectedApp = new HashMap<String,String>();
		if(!only_one_app){

			selectedApp.put("application_selected", my_spinner_data.getSelectedItem().toString());
			selectedApp.put("selected_app_version", ver.get(my_spinner_data.getSelectedItem().toString()+my_spinner_data.getSelectedItemPosition()).toString());
		}else{
			selectedApp.put("application_selected", appname.get(1));
			selectedApp.put("selected_app_version", ver.get(appname.get(1)+1));

		}
		CreateXmlWithDom cx=new CreateXmlWithDom(selectedApp, 0);
		String selected_app_details = cx.getXml();

		ClientSocket spinnersoc = new ClientSocket(this_act);
		if(spinnersoc!=null)
		{
			if(selected_app_details != null)
				spinnersoc.execute(selected_app_details,"");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 *Goes to {@link WidgetDisplayActivity} after selection.
	 *
	 *Shows the selected screen.
	 */
	public void startMainActivity(String result){ 
		Intent myIntent = new Intent(this, WidgetDisplayActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		Bundle b=new Bundle(); 
		b.putString("xmldata", result); 
		b.putBoolean("no_of_apps", only_one_app);
		b.putString("userSelectedValue", usrsel);
		myIntent.putExtras(b); 
		startActivity(myIntent); 
		finish();
	}	

	@Override
	public void setdata(final byte[] result) {
		String spinner_activity_data = new String(result);
		if(spinner_activity_data.length()!=0)
		{
			// "glot_global_charts" and the NO_CHART_DATA marker both mean the application list is
			// ready.
			if (spinner_activity_data.equals("glot_global_charts") || spinner_activity_data.equals(NO_CHART_DATA)) {
				// Size 2 means the prompt plus one application, so the choice is sent without
				// showing the spinner.
				if(appname.size() == 2)
				{
					createXmlAndSend(true);
					only_one_app  = true;
				}
				else
				{
					only_one_app = false;					
					setContentView(R.layout.activity_ip1_android_client_spinner);
					final ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,appname);
					aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					my_spinner_data = (Spinner)findViewById(R.id.my_spinner);
					my_spinner_data.setOnItemSelectedListener(this);
					my_spinner_data.setAdapter(aa);
					my_spinner_data.setSelection(0);
				}
			} 
			else 
			{
				// String.valueOf turns a null from identifyParser into the text "null", which
				// matches no branch, so data without a type tag is dropped.
				String parser_type = String.valueOf(identifyParser(spinner_activity_data));
				if(parser_type.equalsIgnoreCase("error"))
				{
					// The greedy group with DOTALL spans from the first opening tag to the last
					// closing one, so several error_text elements come out as one message in one
					// dialog.
					Pattern regex =Pattern.compile("<error_text>(.*)</error_text>", Pattern.DOTALL);
					Matcher regexMatcher=regex.matcher(spinner_activity_data);
					while(regexMatcher.find()){
						for(int i=1;i<=regexMatcher.groupCount(); i++)
						{
							String error_text = regexMatcher.group(i);
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this_act);
							alertDialogBuilder.setTitle("Error Trapped");
							alertDialogBuilder.setMessage(error_text).setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									ClientSocket spinnersoc = new ClientSocket(this_act);
									if(spinnersoc != null)
									{
										spinnersoc.execute(error_string,"");
										ClientSocket.dismissbar();
									}
								}
							});
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					}
				}
				else if(parser_type.equalsIgnoreCase("screen"))
				{
					startMainActivity(spinner_activity_data);
				}
				else if(parser_type.equalsIgnoreCase("appdetails"))
				{
					appdetails_parser(spinner_activity_data);
				}
			}
		}
	}

	/**
	 * Returns the first <type> element's content with all whitespace removed, e.g. "<type> screen
	 * </type>" gives "screen", or null when no such tag exists; the inner loop returns on its
	 * first pass.
	 */
	public String identifyParser(String data) {
		Pattern regex = Pattern.compile("<type>(.*?)</type>", Pattern.DOTALL);
		Matcher regexMatcher=regex.matcher(data);
		while(regexMatcher.find()){
			for(int i=1;i<=regexMatcher.groupCount(); i++)
			{
				String returnval = regexMatcher.group(i).replaceAll("\\s","");
				return returnval;
			}
		}
		return null;
	}

	/**
	 *Starts the Activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 *Restarts the Activity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 *Resumes the Activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 *Pauses the Activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 *Stops the Activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 *Asks for confirmation before exiting; on exit closes the socket and deletes the cache directory.
	 */
	@Override
	public void onBackPressed()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("Exit");
		builder.setMessage("Are you Sure?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ApplicationDataGetterSetter app=(ApplicationDataGetterSetter)getApplicationContext();
				try {
					// The socket is cleared both from the application object and from the static
					// field, so later code sees no connection.
					if(!ClientSocket.socket.isClosed())
					{
						ClientSocket.socket.close();
						app.setClientSocket(null);
						ClientSocket.socket = null;
					}
					else
						System.out.println("socket already closed");

				} catch (IOException e) {
					e.printStackTrace();
				}
				// delete keeps anything inside a directory named "chart".
				String del_dir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.coderedigo/";
				File directory=new File(del_dir);
				if(directory.exists())
				{
					try {
						delete(directory);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				System.gc();
				dialog.dismiss();
				ClientSocket.dismissbar();
				if(Build.VERSION.SDK_INT <= 15)
				{
					Intent intent = new Intent("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.HOME");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// In single application mode the list was never shown, so declining re-parses the
				// message the activity was started with to resend the choice.
				if(only_one_app)
					appdetails_parser(widgetmessage != null ? widgetmessage : loginmessage);
			}
		});
		AlertDialog alert=builder.create();
		alert.show();
	}

	/**
	 *Deletes a file or directory recursively, skipping anything whose parent directory is named "chart".
	 */
	public static void delete(File f) throws IOException {
		// Children of a directory named "chart", in any letter case, are left in place.
		if(!f.getParentFile().getName().equalsIgnoreCase("chart"))
		{
			if (f.isDirectory()) {

				if(f.list().length!=0)
				{
					String[] files=f.list();
					for (String temp:files)
					{
						File fileDelete = new File(f, temp);
						delete(fileDelete);
					}
					// A directory is removed only when every child went; e.g. with
					// .coderedigo/chart/a.png the file stays, so chart and .coderedigo both stay.
					if(f.list().length==0){
						f.delete();
					}
				}
				else{
					f.delete();
				}
			} else {
				f.delete();
			}
		}
	}

	public void appdetails_parser(String xmldata)
	{
		// Resets ver and appname on each call, so a new parse replaces the previous list.
		ver=new HashMap<String,String>();
		ver.put("Select", "Select");
		final ApplicationParser app_parse = new ApplicationParser(xmldata);
		// flag starts at 1 because index 0 of appname is the prompt, which keeps ver keys aligned
		// with spinner positions.
		int flag = 1;
		final List<UIData> sample = app_parse.printDatas();
		List<Global_chart_data> global_chart = app_parse.printChartDatas();
		appname = new ArrayList<String>();
		appname.add(0, "Select an Application");
		for (UIData app_details : sample) {
			final String typename = app_details.getAppName();
			appname.add(app_details.application_name);
			ver.put(typename+(flag), app_details.getAppVersion());
			flag++;
		}
		// With chart data, ClientSocket fetches the global charts; otherwise setdata receives the
		// NO_CHART_DATA marker at once.
		if (!global_chart.isEmpty()) {
			ClientSocket chartsoc = new ClientSocket(this_act,global_chart);
			chartsoc.execute("yes", "get_global_charts");
		}
		else
		{
			setdata(NO_CHART_DATA.getBytes());
		}
	}
}

/*
 * Shows screens defined by the server and handles the replies that drive them. A server message
 * comes in through onCreate's intent extra or through setdata, and Checker routes it by its <type>
 * tag: an error shows a dialog and closes the socket, an application list goes to SpinnerActivity,
 * and a screen goes to parser. parser stores the screen's interpreter scripts, clears a full
 * screen's folder under .coderedigo, and asks ClientSocket for chart data. When setdata gets the
 * chart-data reply, the script for the current rotation is run through the Expr27 lexer and parser
 * to build a Canvas, whose layout is shown inside a ZoomView; onConfigurationChanged rebuilds it
 * the same way and carries widget values over. The lock, the back_pressed and refreshing flags,
 * and the application's screen stack coordinate back navigation with these asynchronous replies.
 */
package com.prinerio.coderedigo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

/*This activity displays the widgets of a screen received
 *from the server and supports zooming in and zooming out.
 */
public class WidgetDisplayActivity extends MainActivity {

	/**
	 * Folder of the screen last parsed, set by parser for every parse including partial updates;
	 * being static, it outlives a single activity instance.
	 */
	public static String dir_path = null;
	/**
	 * Last server reply that setdata passed to Checker; onCreate uses it in place of the intent's
	 * xmldata, and senderIntent clears it when leaving for the application list.
	 */
	public static String previous_data = null;
	/**
	 * A nonzero value on entry to onCreate keeps previous_data and the stored rotation from
	 * before; onCreate then resets it to zero.
	 */
	public static int from_camera = 0;
	public static String chart_dir_path = null;
	/**
	 * Display rotation as a Surface.ROTATION_ value from 0 to 3; setdata and
	 * onConfigurationChanged refresh it and pick the script from it.
	 */
	public static int rotation;
	RelativeLayout myLayout;
	/**
	 * Whether the entry popped by onBackPressed was a login screen; together with
	 * can_my.afterloginscr it decides whether going back asks to log out.
	 */
	private static boolean previous_login_screen;
	/**
	 * Scripts for each orientation, replaced by parser only for full screens, so a partial update
	 * keeps the shown screen's scripts.
	 */
	private String landscape_interpreter;
	private String portrait_interpreter;
	private WidgetDisplayActivity this_act;
	ScrollView vscroll;
	Bundle widgetBundle;
	Bundle webViewBundle;
	String widgetAction;
	Intent myInt;
	/**
	 * Widget list from the latest parse, handed to ClientSocket and, on partial updates, to
	 * set_all_widget_data.
	 */
	private List<UIData> widgets;
	private String xml_received;
	private String error_string = "<?xml version=\"1.0\" ?>\n"
			+ "<main>\n" + "<error>error_displayed</error>\n" + "</main>";
	String xml_widget_values;
	private ScaleGestureDetector mScaleDetector;
	String svgWidgetContent = null;
	String currentURL = null;
	ApplicationDataGetterSetter widxml = null;
	HashMap<String, String> svgHash = new HashMap<String, String>();
	String sel_appname = null;
	ArrayList<String> widgetvalues = new ArrayList<String>();
	private int orientation;
	private RelativeLayout r1 = null;
	protected String camera_data_filepath = null;
	/**
	 * Canvas built from the current script; it stays null until the first screen is drawn, and
	 * onBackPressed does nothing until then.
	 */
	private Canvas can_my;
	public CountDownTimer timer = null;
	boolean onclick = false;
	protected boolean refreshing = false;
	/**
	 * Taken by a back press through tryLock and held until the next screen is drawn or the logout
	 * dialog is answered, so further back presses meanwhile fail tryLock and do nothing. The other
	 * paths unlock only when isLocked, because unlock on an unlocked ReentrantLock throws
	 * IllegalMonitorStateException.
	 */
	protected ReentrantLock lock = new ReentrantLock();
	public android.widget.Button back_button = null;
	/**
	 * True while a back navigation is pending, so the screen that arrives is not pushed onto the
	 * screen stack; it is also sent to SpinnerActivity.
	 */
	boolean back_pressed = false;
	/**
	 * When true, the next drawn screen is not pushed either; setdata resets it after drawing.
	 */
	protected boolean refreshed_screen = false;
	int eoa;
	protected boolean only_one_app = false;
	/**
	 * Gates the rebuild in onConfigurationChanged: set after a screen is drawn or the camera
	 * returns, cleared during back navigation and while a rebuild runs.
	 */
	protected boolean allow_config_change = false;
	/**
	 * True when the last parse only carried new data for the shown screen: the scripts, screen
	 * folder and screen stack stay as they were, and the old widget values are reapplied.
	 */
	protected boolean partial_data_update = false;
	private String message = null;
	/**
	 * Cleared when the keep-alive acknowledgement arrives or a screen is drawn.
	 */
	protected boolean keep_alive_timer_tick;
	protected CountDownTimer keep_alive_timer = null;

	/*
	 * Called when the activity is first created.
	 * @see com.prinerio.coderedigo.MainActivity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while server screens are shown.
		this.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before any setContentView; the content view is first set later, in setdata.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onTouchEvent feeds every touch to this detector.
		mScaleDetector = new ScaleGestureDetector(this,
				new ScaleGestureDetector.OnScaleGestureListener() {
					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {

					}
					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						return true;
					}
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						return false;
					}
				});
		// A fresh start forgets the stored reply and records the rotation. After the camera
		// (from_camera nonzero), previous_data is kept so the screen is rebuilt from it below, and
		// only the counter is reset.
		if (from_camera == 0) {
			previous_data = null;
			rotation = getWindowManager().getDefaultDisplay().getRotation();
			orientation = 1;
		} else
			from_camera = 0;

		/* setting content view to be displayed */
		this_act = this;
		myLayout = new RelativeLayout(this_act);
		myInt = getIntent();
		message = null;
		// The extras carry the reply in xmldata, the chosen application name, and a boolean stored
		// as only_one_app.
		widgetBundle =  getIntent().getExtras();
		if(widgetBundle != null) {
			message =  widgetBundle.getString("xmldata");
			sel_appname = widgetBundle.getString("userSelectedValue");
			only_one_app = widgetBundle.getBoolean("no_of_apps");

			/*Data kept from an earlier response takes precedence over the intent extra*/
			if (previous_data != null)
				message = previous_data;
			back_pressed = false;
			// Releases the lock and stops both timers before Checker dispatches the reply, so none
			// of them acts on the new screen.
			if(lock.isLocked())
				lock.unlock();
			if (timer != null) {

				timer.cancel();

			}
			if(keep_alive_timer != null ) {
				keep_alive_timer.cancel();
				keep_alive_timer = null;
			}
			Checker(message); 
		}
	}

	// Method for zoom In and Zoom Out 
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch is passed to the scale detector and reported as consumed.
		mScaleDetector.onTouchEvent(ev);
		return true;
	}

	/*Function reads the xml file*/

	private static String readFileAsString(String filePath)
			throws java.io.IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead = 0;

		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			buf = new char[1024];
		}

		reader.close();

		return fileData.toString();
	}

	/******************************************************************************
	 * This method performs the parsing of XML screen data.
	 *****************************************************************************/
	public void parser(String xml) {

		/*Making directory .coderedigo,default directory where
		 *files will be going to be stored*/

		String infile_name = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.coderedigo/";
		// Creates the .coderedigo base folder on first use; mkdirs also creates any missing
		// parents.
		File dirp = new File(infile_name);

		if (!dirp.exists()) {
			dirp.mkdirs();
		}

		// WidgetParser yields the widgets, charts, partial flag and scripts; screen_id and
		// login_screen are then read from its static fields.
		WidgetParser xml_parse = new WidgetParser(xml);
		widgets = xml_parse.printDatas();
		List<ChartData> charts = xml_parse.printCharts();
		partial_data_update = xml_parse.is_partial_data();
		if(!partial_data_update){
			portrait_interpreter =  xml_parse.printPortraitInterpreter();
			landscape_interpreter =  xml_parse.printLandscapeInterpreter();
		}
		// The chart folder sits beside the screen folders; delete leaves in place any file whose
		// parent folder is named chart.
		chart_dir_path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + ".coderedigo" + File.separator + File.separator
				+ "chart" + File.separator;
		dir_path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + ".coderedigo" + File.separator + 
				WidgetParser.screen_id + File.separator;
		// For a full screen, the old folder for the same screen_id is first renamed to its path
		// plus the current millisecond time, freeing the original path, and the renamed tree is
		// then deleted. isInsideAppFolder stops any path that does not resolve under .coderedigo.
		if(!partial_data_update) {
			/*Deleting screen if it is already present*/
			String del_dir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/.coderedigo/"
					+ WidgetParser.screen_id
					+ File.separator;
			File directory = new File(del_dir);
			if (directory.exists() && isInsideAppFolder(directory)) {
				File to = null;
				try {
					to = new File(directory.getAbsolutePath()
							+ System.currentTimeMillis());
					directory.renameTo(to);
					delete(to);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		/* Request data of Chart and its on-screen info */
		if(widgets==null && charts== null ){
			new ClientSocket(this_act,widgets,charts);
		}else{
			ClientSocket chartsoc = new ClientSocket(this_act,widgets,charts);
			chartsoc.execute("yes" , "get_widget_chart_data");
		}
	}
	/*************************************************************************************
	 * This method sets the StartMainActivity for switching over from landing screen to 
	 * screen of application chosen from drop-down list 
	 ************************************************************************************/
	public void StartMainActivity(String info,HashMap<String, String> svg){
		// Resets back_button before handing the screen reply to parser.
		back_button = null;
		parser(info);
	}
	/*
	 *This function is taking the input from server and 
	 *parse the input and transfers the control to 
	 *the method start main activity for user interface part 
	 */
	public void setdata(byte[] values) {
		HashMap<String, Object> old_action = null;
		// The bytes decode with the platform default charset, and the control replies below must
		// match exactly; anything else, even with extra whitespace, goes to Checker.
		String wdparser = new String(values);
		// Keep-alive acknowledgement: clears the pending tick and releases the lock.
		if(wdparser.equals(Application_defaults.KEEP_ALIVE_ACK)){
			keep_alive_timer_tick = false;
			if(lock.isLocked())
					lock.unlock();	
		}else if (wdparser.equals("got_widget_chart_data")) {
			// For a partial update, the values held by the current canvas are saved so they can be
			// reapplied after the rebuild.
			if (partial_data_update)
				old_action = can_my.action;
			// The old canvas's timers are stopped before it is replaced.
			if (can_my != null) {
				can_my.stop_all_timers(can_my);
			}
			ANTLRInputStream input = null;
			String interpreter = null;
			WidgetDisplayActivity.rotation = getWindowManager().getDefaultDisplay()
					.getRotation();
			// Picks the script for the current rotation: ROTATION_90 is 1 and selects
			// landscape_interpreter, while ROTATION_180 is 2 and selects portrait_interpreter.
			switch (WidgetDisplayActivity.rotation) {
			case 0:
				interpreter = portrait_interpreter;
				break;
			case 1:
				interpreter = landscape_interpreter;
				break;
			case 2:
				interpreter = portrait_interpreter;
				break;
			case 3:
				interpreter = landscape_interpreter;
				break;
			}
			// The script text is lexed and parsed with the ANTLR Expr27 grammar; prog() returns
			// the Canvas it describes.
			InputStream interpreterStream = new ByteArrayInputStream(
					interpreter.getBytes());
			try {
				input = new ANTLRInputStream(interpreterStream);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Expr27Lexer lexer = new Expr27Lexer(input);

			/* Statements to parse the UI Elements created by Interpreter */
			CommonTokenStream tokens = new CommonTokenStream(lexer);
			Expr27Parser parser = new Expr27Parser(tokens);

			try {
				/*
				 *Canvas_display function is the heart of 
				 *widget display. It displays the widgets on screen.
				 */
				if (keep_alive_timer != null)
					keep_alive_timer.cancel();
				// Detaches the previous canvas's views and drawable callbacks before the new
				// canvas takes over.
				if (can_my != null)
					unbindDrawables(can_my.rel);
				can_my = parser.prog();
				// Canvas_display returns the screen's RelativeLayout, which is wrapped in a
				// ZoomView below and set as the content view.
				r1 = can_my.Canvas_display(this, this_act);
				can_my.set_next_listener_for_all_widget(can_my);
				ApplicationDataGetterSetter app = (ApplicationDataGetterSetter) getApplicationContext();
				// Only forward navigation adds to the screen stack. Going from screen A to B
				// pushes B, but a screen reached by back, by refresh or by a partial update pushes
				// nothing.
				if (!back_pressed && !refreshed_screen
						&& !partial_data_update) {
					Screen_Data scr_data = new Screen_Data(
							WidgetParser.screen_id,
							WidgetParser.login_screen);
					app.push_screen_data(scr_data);
				}
				// Both flags are reset so the next screen counts as forward navigation.
				refreshed_screen = false;
				back_pressed = false;
				ZoomView zoomView = new ZoomView(this);
				zoomView.addView(r1);
				setContentView(zoomView);
				onclick = false;
				refreshing = false;
				keep_alive_timer_tick = false;
				// Drawing a screen ends any pending back press, so the lock is released here.
				if(lock.isLocked())
					lock.unlock();
				// For partial updates, the values saved from the old canvas are written into the
				// new one, using the new widget list.
				if (old_action != null)
					can_my.set_all_widget_data(can_my, old_action, widgets);
				allow_config_change = true;

			} catch (RecognitionException e1) {
				e1.printStackTrace();
			}
		} else {
			// Any other reply is stored as previous_data, the timers are stopped, and Checker
			// routes it.
			previous_data = wdparser;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if(keep_alive_timer != null ) {
				keep_alive_timer.cancel();
				keep_alive_timer = null;

			}
			Checker(wdparser);
		}
	}

	/*
	 * This method checks whether it is Widget data or application data 
	 */
	public String identifyParser(String data) {
		// Returns the body of the first <type> element with all whitespace removed; for example,
		// <type> screen </type> gives screen. The lazy group stops at the first closing tag, and
		// with no such element the method returns null.
		Pattern regex = Pattern.compile("<type>(.*?)</type>",Pattern.DOTALL);
		Matcher regexMatcher = regex.matcher(data);
		String s;

		while (regexMatcher.find()) {
			for (int i = 1; i <= regexMatcher.groupCount(); i++) {
				s = regexMatcher.group(i).replaceAll("\\s", "");
				return s;
			}
		}

		return null;
	}

	/**
	 * Dispatches on the type found, comparing error, appdetails and screen case-insensitively; any
	 * other value does nothing. A reply with no type makes equalsIgnoreCase throw
	 * NullPointerException, which the catch below turns into the Server not responding dialog.
	 */
	public void Checker (String details){
		try {
			final String parser_type;
			parser_type = identifyParser(details);
			if (parser_type.equalsIgnoreCase("error")) {
				// The greedy DOTALL group spans from the first <error_text> to the last
				// </error_text>, so the whole text appears in one dialog.
				Pattern regex4 = Pattern.compile("<error_text>(.*)</error_text>",Pattern.DOTALL);
				Matcher regexMatcher4 = regex4.matcher(details);
				while (regexMatcher4.find()) {
					for (int i = 1; i <= regexMatcher4.groupCount(); i++) {
						final String error_text = regexMatcher4.group(i);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this_act);
						alertDialogBuilder.setTitle("Logging Out");
						// set dialog message
						alertDialogBuilder
						.setMessage(error_text)
						.setCancelable(false)
						.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int id) 
							{
								// Ok closes the shared socket if it is still open, removes the
								// current screen folder, clears the screen stack and finishes; on
								// API level 10 and below, the home screen is started first.
								ApplicationDataGetterSetter app = (ApplicationDataGetterSetter)getApplicationContext();  

								try 
								{
									if(!ClientSocket.socket.isClosed())
									{
										ClientSocket.socket.close();
										app.setClientSocket(null);
										ClientSocket.socket = null;
									}
									else
									{
										System.out.println("socket already closed");
									}

								} catch (IOException e) {
									e.printStackTrace();
								}
								String del_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.coderedigo/"+WidgetParser.screen_id+File.separator;
								File directory = new File(del_dir);
								if (directory.exists() && isInsideAppFolder(directory)) {
									File to =null;
									try {
										to = new File(directory.getAbsolutePath()
												+ System.currentTimeMillis());
										directory.renameTo(to);
										delete(to);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
								System.gc();
								if(android.os.Build.VERSION.SDK_INT <= 10)
								{
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);  
								}

								app.screen_data_list.clear();
								WidgetDisplayActivity.this.finish();
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

					}
				}
				return;
			}
			else if (parser_type.equalsIgnoreCase("appdetails")) {
				// An application list calls ClientSocket.dismissbar and goes to SpinnerActivity
				// through senderIntent.
				ClientSocket.dismissbar();
				senderIntent(details);

			} else if (parser_type.equalsIgnoreCase("screen")) {
				StartMainActivity(details, svgHash);
			}
		}
		catch (NullPointerException methodnullpointer) {
			methodnullpointer.printStackTrace();
			// This dialog cannot be cancelled; Exit closes the socket, removes the screen folder
			// and finishes.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this_act);
			alertDialogBuilder.setTitle("Exception");
			alertDialogBuilder
			.setMessage("Server not responding, try later")
			.setCancelable(false)
			.setPositiveButton("Exit",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {

					ApplicationDataGetterSetter app = (ApplicationDataGetterSetter)getApplicationContext();  
					try {

						ClientSocket.socket.close();
						app.setClientSocket(null);

					} catch (IOException e) {
						e.printStackTrace();
					}
					String del_dir = Environment
							.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/.coderedigo/"+ WidgetParser.screen_id+ File.separator;
					File directory = new File(del_dir);
					if (directory.exists() && isInsideAppFolder(directory)) {
						File to = null;
						try {
							to = new File(directory
									.getAbsolutePath()
									+ System.currentTimeMillis());
							directory.renameTo(to);
							delete(to);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					WidgetDisplayActivity.this.finish();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder
					.create();
			alertDialog.show();
		}
	}

	private void exit_from_app(){

		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("Exit");
		builder.setMessage("Are you Sure?");
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            	ApplicationDataGetterSetter app1 = (ApplicationDataGetterSetter)getApplicationContext();  


				try 
				{
					if(!ClientSocket.socket.isClosed())
					{
						ClientSocket.socket.close();
						app1.setClientSocket(null);
						ClientSocket.socket = null;
					}
					else
					{
						System.out.println("socket already closed");
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				String del_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.coderedigo/"+WidgetParser.screen_id+File.separator;
				File directory = new File(del_dir);
				if (directory.exists() && isInsideAppFolder(directory)) {
					File to =null;
					try {
						to = new File(directory.getAbsolutePath()
								+ System.currentTimeMillis());
						directory.renameTo(to);
						delete(to);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				System.gc();
				dialog.dismiss();
				ClientSocket.dismissbar();
				if(android.os.Build.VERSION.SDK_INT <= 10)
				{
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);  
				}
				WidgetDisplayActivity.this.finish();
            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                dialog.dismiss();
            }
        });
        AlertDialog alert=builder.create();
        alert.show();
	}

	/*
	 * This method reads Tags.txt from the assets looking for the svgfile tag
	 */
	public void svgWidgetActivity() {

		HashMap<String, String> result = new HashMap<String, String>();
		String line = null;
		result.put("svgfile", "svg received");
		ArrayList<String> svgarray = new ArrayList<String>();
		svgarray.add("");
		svgarray.add("svg received");
		try {
			InputStream is = getAssets().open("Tags.txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			ArrayList<String> svgtagdata = new ArrayList<String>();
			while ((line = in.readLine()) != null) {
				if (svgtagdata.size() == 0) {
					svgtagdata.add(line);
				}
				if (line.contains("svgfile")) {
					svgtagdata.add(line);
					break;
				}
			}
			String s;
			for(int i=0;i<svgtagdata.size();i++){
				s = svgtagdata.get(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * This method passes the application details on to SpinnerActivity
	 */
	public void senderIntent(String applications) {
		try {
			// CLEAR_TOP is set and CLEAR_TASK with NEW_TASK is added, so SpinnerActivity starts as
			// the root of a cleared task.
			Intent widparser_to_appparser = new Intent(this,SpinnerActivity.class);
			widparser_to_appparser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			widparser_to_appparser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle wid_to_app = new Bundle();
			wid_to_app.putString("appDetails", applications);
			widparser_to_appparser.putExtras(wid_to_app);
			// back_pressed travels as the string true or false, not as a boolean extra.
			if (back_pressed)
				widparser_to_appparser.putExtra("back_pressed", "true");
			else
				widparser_to_appparser.putExtra("back_pressed", "false");
			startActivity(widparser_to_appparser);
			// previous_data is cleared after leaving, so a later onCreate does not reuse this
			// reply.
			finish();
			previous_data = null;
		} catch (NullPointerException applicationnull) {
			applicationnull.printStackTrace();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this_act);
			alertDialogBuilder.setTitle("Error");
			alertDialogBuilder
			.setMessage("Error on server")
			.setCancelable(false)
			.setPositiveButton("Exit",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					ApplicationDataGetterSetter app = (ApplicationDataGetterSetter)getApplicationContext();  
					try {
						ClientSocket.socket.close();
						app.setClientSocket(null);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String del_dir = Environment
							.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/.coderedigo/"+ WidgetParser.screen_id+ File.separator;
					File directory = new File(del_dir);
					if (directory.exists() && isInsideAppFolder(directory)) {
						File to = null;
						try {
							to = new File(directory
									.getAbsolutePath()
									+ System.currentTimeMillis());
							directory.renameTo(to);
							delete(to);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					WidgetDisplayActivity.this.finish();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder
					.create();
			alertDialog.show();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}	

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	protected void onResume() {
		super.onResume();
		// Resumes the shared Canvas web view that onPause paused, if one exists.
		if(Canvas.mview!=null)
		{
			Canvas.mview.onResume();
		}
	}
	protected void onPause() {
		super.onPause();
		// Before pausing, the shared web view gets JavaScript, a plain WebViewClient and inline
		// video HTML, then is sent to the local infAppPaused.html asset and paused.
		if (Canvas.mview != null) {
			Canvas.mview.getSettings().setJavaScriptEnabled(true);
			 
			Canvas.mview.setWebViewClient(new WebViewClient());
	 
			String html = "<video width=\"320\" height=\"240\" controls><source src=\"http://www.w3schools.com/html/NOT_A_MOVIE.mp4\" type=\"video/mp4\"></video>";
			Canvas.mview.loadData(html, "text/html", null);
		}
		if(Canvas.mview!=null)
		{
			Canvas.mview.loadUrl("file:///android_asset/infAppPaused.html");
			Canvas.mview.onPause();
		}
	}
	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops, empties and destroys the shared web view, then nulls the static field so the null
		// checks in this class skip it.
		if(Canvas.mview != null) {
			Canvas.mview.stopLoading();
			Canvas.mview.loadData("", "text/html", "utf-8");
			Canvas.mview.destroy();
			Canvas.mview = null;
		}
	}

	/**
	 * Creates the file when it is missing and replaces its contents, because FileWriter opens
	 * without append; an IOException is only printed.
	 */
	public static void writetofile(String filename, String content) {
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			File file = new File(filename);
			if (!file.exists())
				file.createNewFile();
			fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
			bw.write(content);
			bw.flush();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {  	
		//Checking that back is enabled
		LoginActivity.sending_login_details = 0; 
		// Back before the first screen is drawn does nothing.
		if (can_my == null)
			return;
		// When the canvas disables back, only an information dialog is shown and no navigation
		// happens.
		if (!can_my.backbutton) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("Info");
			builder.setMessage("Back button is disabled for current screen");
			builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
	  				dialog.dismiss();
				}
			});
			AlertDialog alert=builder.create();
			alert.show();
		}
		else {
			// The shared web view is emptied and released before leaving the screen.
			if (Canvas.mview != null) {
				Canvas.mview.stopLoading();
				Canvas.mview.loadData("", "text/html", "utf-8");
				Canvas.mview.reload();
				Canvas.mview = null;
			}
			// Rotation rebuilds stay blocked until the previous screen is drawn.
			allow_config_change = false;
			// A back press during a refresh, or while an earlier back press still holds the lock,
			// is ignored.
			if(!refreshing){
				if(lock.tryLock()){
					back_pressed = true;
					refreshing = false;
					if (timer != null)
						timer.cancel();
					/*Get current screen data from stack and pop the stack
					 * and send request to server for previous screen.*/
					ApplicationDataGetterSetter app = (ApplicationDataGetterSetter)getApplicationContext();
					// Pops the screen stack; a null entry is passed to backpressedaction as
					// end_of_screens below.
					Screen_Data previous_scr_data = app.pop_screen_data();
					final String s;
					if(previous_scr_data != null){
						s = previous_scr_data.screen_id;
						previous_login_screen = previous_scr_data.login_screen;
					}else{
						s = null;
						previous_login_screen = false;
					}
					/*Going back to the login screen, ask for logout confirmation*/
					if(can_my.afterloginscr && previous_login_screen) {
						AlertDialog.Builder builder=new AlertDialog.Builder(WidgetDisplayActivity.this);
						builder.setTitle("Logging Out");
						builder.setMessage("Logging Out\nAre you Sure?");
				        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
				        {
				            public void onClick(DialogInterface dialog, int which) 
				            {
				            	ApplicationDataGetterSetter app = (ApplicationDataGetterSetter)getApplicationContext();
				            	app.screen_data_list.clear();
				            	can_my.backpressedaction(s);
								back_pressed = false;
								if (lock.isLocked())
									lock.unlock();
				            }
				        });
				        builder.setNegativeButton("No",new DialogInterface.OnClickListener() 
				        {
				            public void onClick(DialogInterface dialog, int which) 
				            {
				            	dialog.dismiss();
				            	ApplicationDataGetterSetter app = (ApplicationDataGetterSetter)getApplicationContext();
				            	Screen_Data scr_data1 = new Screen_Data(WidgetParser.screen_id,WidgetParser.login_screen);
				            	app.push_screen_data(scr_data1);
				            	back_pressed = false;
								if (lock.isLocked())
									lock.unlock();
				            }
				        });
				        AlertDialog alert=builder.create();
				        alert.show();
					}
					else {
						if(s == null)
							can_my.backpressedaction("end_of_screens");
						else
							can_my.backpressedaction(s);
					}
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so .. and symbolic links are resolved first. For example,
	 * .coderedigo/12/ resolves to .coderedigo/12, which starts with the base plus a separator and
	 * passes. A path resolving to the base itself, or to a sibling such as .coderedigo2, fails
	 * because the separator is required, and any IOException counts as outside.
	 */
	private static boolean isInsideAppFolder(File directory) {
		try {
			String base = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), ".coderedigo").getCanonicalPath();
			return directory.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Deletes depth first: a directory's children go before the directory, which is removed only
	 * if it is empty afterwards. An entry whose parent folder is named chart, in any letter case,
	 * is kept, so a chart folder keeps its files and, not being empty, survives too.
	 */
	public static void delete(File f) throws IOException  {
		if(!f.getParentFile().getName().equalsIgnoreCase("chart"))
			if (f.isDirectory()) 
			{
				if(f.list().length!=0)
				{
					String files[] = f.list();
					for (String temp : files) {				
						File fileDelete = new File(f, temp);
						delete(fileDelete);					
					}	
					if (f.list().length == 0) 
						f.delete();
				}
				else
					f.delete();
			} 
			else 
				f.delete();
		System.gc();
	}

	/* This method is called when photo is clicked by user and camera view gets closed.*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The photo is sent only if a target path was recorded.
		if (requestCode == Application_defaults.CAMERA_CHOSEN && resultCode == Activity.RESULT_OK
				&& camera_data_filepath != null) {
			CameraSocket cs = new CameraSocket(camera_data_filepath, this);
			cs.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
		allow_config_change = true;
		onclick = false;
		if(lock.isLocked())
			lock.unlock();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera path is kept in both the bundle and the application object, so it is still
		// available if the activity is recreated before onActivityResult; onRestoreInstanceState
		// reads the bundle copy.
		outState.putString("filepath", camera_data_filepath);
		System.out.println(" onSavedInstanceState=" + camera_data_filepath);
		super.onSaveInstanceState(outState);
		ApplicationDataGetterSetter app = (ApplicationDataGetterSetter)getApplicationContext();
		app.set_camera_path(camera_data_filepath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		camera_data_filepath = savedState.getString("filepath");
		System.out.println(" onRestoreInstanceState=" + camera_data_filepath);

	}
	private void unbindDrawables(View view) {

		// Clearing the background callback drops the drawable's reference to this view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Walks the children from last to first, so removing one only shifts indices already
			// visited.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View view1 = ((ViewGroup) view).getChildAt(i);
				if(view1 instanceof ViewGroup ){
					unbindDrawables(view1);
				}else{
					// Children of an AdapterView are not removed directly, because AdapterView
					// throws UnsupportedOperationException from removeView and removeAllViews.
					if (!(view1.getParent() instanceof AdapterView)){
						((ViewGroup)view1.getParent()) .removeView(view1);
					}
				}
			}

			// After its children, a group that is not an AdapterView is emptied and detached from
			// its parent, unless that parent is an AdapterView.
			if (!((ViewGroup) view instanceof AdapterView)){
				((ViewGroup) view).removeAllViews();
				if (!((ViewGroup) view.getParent() instanceof AdapterView))
					((ViewGroup) view.getParent()).removeView(view);
			}

		}
		System.gc();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("Inside onconfig change=" + newConfig);
		if (Canvas.mview != null) {
			Canvas.mview.getSettings().setJavaScriptEnabled(true);
			Canvas.mview.setWebViewClient(new WebViewClient());
			String html = "<video width=\"320\" height=\"240\" controls><source src=\"http://www.w3schools.com/html/NOT_A_MOVIE.mp4\" type=\"video/mp4\"></video>";
			Canvas.mview.loadData(html, "text/html", null);
		}
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
				&& newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
				&& newConfig.orientation != 8) {
			int orientation = newConfig.orientation;
		}
		WidgetDisplayActivity.rotation = getWindowManager().getDefaultDisplay()
				.getRotation();
		// Every rotation value falls through to the same rebuild; the script is chosen inside it.
		switch (WidgetDisplayActivity.rotation) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_90:
		case Surface.ROTATION_180:
		case Surface.ROTATION_270:
		default:
			// Runs only after a screen has been drawn and outside back navigation. The flag is
			// cleared first and set again only once the new canvas is shown.
			if(allow_config_change) {
				allow_config_change = false;
				// Hides the soft keyboard and reads the current widget values before the old
				// canvas is torn down.
				InputMethodManager imm = (InputMethodManager)getSystemService(
						INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(can_my.rel.getWindowToken(), 0);
				HashMap<String, Object> old_action = can_my.fetch_data_from_widgets(can_my);
				Iterator<String> it = old_action.keySet().iterator();
				while(it.hasNext()) {
					it.next();
				}
				can_my.stop_all_timers(can_my);
				ANTLRInputStream input = null;
				String interpreter = null;
				WidgetDisplayActivity.rotation = getWindowManager().getDefaultDisplay().getRotation();
				// Uses the same rotation-to-script mapping as setdata: 0 and 2 portrait, 1 and 3
				// landscape.
				switch (WidgetDisplayActivity.rotation) {
				case 0:
					interpreter = portrait_interpreter;
					break;
				case 1:
					interpreter = landscape_interpreter;
					break;
				case 2:
					interpreter = portrait_interpreter;
					break;
				case 3:
					interpreter = landscape_interpreter;
					break;
				}
				InputStream interpreterStream = new ByteArrayInputStream(interpreter.getBytes());
				try {
					input = new ANTLRInputStream(interpreterStream);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				Expr27Lexer lexer = new Expr27Lexer(input);

				/*Declare tokens for the parsing of
				 *data created from interpreter.*/
				CommonTokenStream tokens = new CommonTokenStream(lexer);
				Expr27Parser parser = new Expr27Parser(tokens);

				try {

					/*
					 *Canvas_display function is the heart of 
					 *project's Android_display part.
					 *It displays the widgets on screen.
					 */
					if (can_my != null)
						unbindDrawables(can_my.rel);
					can_my = parser.prog();
					r1 = can_my.Canvas_display(this, this_act);
					can_my.set_next_listener_for_all_widget(can_my);

					// Writes the values read above into the rebuilt canvas; unlike partial updates
					// in setdata, no widget list is passed.
					can_my.set_all_widget_data(can_my, old_action,null);
					ZoomView zoomView = new ZoomView(this);
					zoomView.addView(r1);
					setContentView(zoomView);
					onclick = false;
					refreshing = false;
					keep_alive_timer_tick = false;
					allow_config_change = true;
					if(lock.isLocked())
						lock.unlock();
				} catch (RecognitionException e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
	}
}

/*
 * Turns a tree of Widget descriptions into Android views on a RelativeLayout, and sends the user's
 * input back through ClientSocket when something is tapped, selected or refreshed. Canvas_display
 * walks wid_arr in order and gives the view built for entry i the id i + 1, and the rest of the
 * code expects rel child i to belong to entry i. The click handlers and fetch_data_from_widgets
 * rely on both rules to get from a view back to its Widget. Each submitting handler takes the
 * activity's lock and flags, climbs to the root canvas, gathers every field into the shared action
 * map, serializes it with CreateXmlWithDom and hands the XML to a ClientSocket.
 * set_all_widget_data restores saved values into views that are already built, and stop_all_timers
 * cancels the countdowns; each of these walks handles a nested Canvas entry by recursion.
 */
package com.prinerio.coderedigo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.libsvg.SvgDrawable;
import com.libsvg.SvgImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Canvas extends Widget {

	private static final String MAP_FRAGMENT_TAG = "map";
	private static int flag;
	/**
	 * Request map sent to the server. It holds screen metadata under keys such as "id",
	 * "app_name", "app_version", "onclick_id" and "partial_dynamic", plus one entry per widget id.
	 * Every handler of this canvas shares it, and fetch_data_from_widgets also writes the fields
	 * of nested canvases into it. This class clears it only on a failed validation, an
	 * auto-refresh, a back press or the invalid-input dialog, so within this class keys from an
	 * earlier submit stay until one of those happens.
	 */
	HashMap<String, Object> action = new HashMap<String, Object>();
	private Activity parent_activity;
	private View parent_view;
	private ClientSocket ss;
	/**
	 * Static, so it is shared by every canvas. The first EditText built in the process asks the
	 * keyboard to hide and sets this to 1, and later fields skip that step.
	 */
	private static int hidekey_flag = 0;
	/**
	 * Set to 1 when a nested canvas fails validation. While it is 1, fetch_data_from_widgets
	 * returns null at once. The click and selection handlers reset it to 0 after a null result.
	 * The auto-refresh path ignores the result and leaves it as it is.
	 */
	private static int field_error = 0;
	private Context parent_context;
	private FrameLayout mContentView;
	private FrameLayout mTargetView;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private MyChromeClient mClient;
	/**
	 * Chart image file name taken from the most recent HTML label. The JavaScript "ok" bridge uses
	 * it to open that file. It is static, so the last label built on any canvas wins.
	 */
	private static String imagename = null;
	/**
	 * Position of the last tapped list row. It is static and shared by every ListView on every
	 * canvas, and fetch_data_from_widgets reports this one value for each ListView it meets.
	 */
	private static int listview_selected_position = 0;
	/**
	 * Position of the last tapped grid cell. It is static and shared the same way, and
	 * fetch_data_from_widgets reports it for each GridView.
	 */
	private static int gridview_selected_position = 0;
	private static boolean is_pdf = false;
	/**
	 * Set by the grid and list builders when their group text carries the font="mono" marker, and
	 * cleared at the start of each of those builders.
	 */
	private static boolean sfont = false;

	/**
	 * Set by the enclosing canvas before it builds this one, and left null on the top canvas. The
	 * root lookup in the handlers stops climbing at the first null.
	 */
	private Canvas parent_canvas = null;
	/**
	 * Lower-cased label of the last clicked button or selected spinner item.
	 * fetch_data_from_widgets skips pattern checks while it equals "cancel". The list and grid
	 * handlers do not set it, so they see whatever value was left before.
	 */
	private String clicked_button_text = "";

	private ScaleGestureDetector mScaleDetector;
	private float spinner_text_size = (float) 12.0;
	private Matrix matrix = new Matrix();
	private float scale = 1f;

	private ScaleGestureDetector SGD;
	private static RelativeLayout.LayoutParams param;
	private ArrayList<android.widget.EditText> ed_id = new ArrayList<android.widget.EditText>();
	/**
	 * Shows the soft keyboard for whatever field ed holds at the moment it runs. The null check
	 * covers a missing input service.
	 */
	private Runnable mShowImeRunnable = new Runnable() {
		@Override
		public void run() {
			InputMethodManager imm = (InputMethodManager) parent_context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(ed, 0);
			}
		}
	};
	/**
	 * The last EditText built by Canvas_display. Each new field replaces it, so hideKeyboard and
	 * setImeVisibility act only on that field.
	 */
	private android.widget.EditText ed;
	private MainActivity t_act;
	/**
	 * Set by ListView_display from a "#webview:" line. The row click listeners read these fields
	 * at click time rather than a copy, so a later ListView on this canvas replaces the values
	 * that earlier lists see.
	 */
	private boolean disable_row_click;
	private String[] numbers;
	private android.webkit.WebView browser;
	private static final float FONT_OFFSET = (float) 5.0;

	private static final float DEFAULT_WIDTH = (float) 460.0;
	private static final float DEFAULT_HEIGHT = (float) 800.0;
	protected static final int TIME_DIALOG_ID = 999;
	private List<UIData> widgets_data;

	private DownloadManager dm;
	private long enqueue;
	private DisplayMetrics metrics;

	/**
	 * Label web view built for the most recent HTML text field. It is static; onKeyDown reads it,
	 * and the submit path in onc blanks it.
	 */
	public static android.webkit.WebView view;
	/**
	 * Web view of the most recent video, flash or webinar label. Before submitting, onc stops it,
	 * points it at an asset page and sets it to null.
	 */
	public static android.webkit.WebView mview;
	String xml_widget_values;
	private BroadcastReceiver receiver;
	private DownloadManager downloadManager;
	RelativeLayout rel;
	/**
	 * Turned on by any media or PDF label during Canvas_display, and not reset inside the build
	 * loop. Every label handled while it is on starts a keep-alive CountDownTimer.
	 */
	private boolean keep_alive_timer = false;
	private Bitmap bpnew;
	// pages opened inside the label web view, used to restore the original html on back
	private int running = 0;

	/**
	 * Attached to every checkbox. It only reads the checked state and changes nothing, so checkbox
	 * values reach the server only through fetch_data_from_widgets.
	 */
	View.OnClickListener onc_checkbox = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			android.widget.CheckBox cb = (android.widget.CheckBox) v;
			if (cb.isChecked()) {
			}
		}
	};

	/**
	 * Shared click handler for buttons and timer views. After the gate, it dispatches on the
	 * lower-cased label. A URL widget downloads a file. "clear", "camera" and "upload" are handled
	 * on the device. "logout & exit" and any label starting with "exit" ask for confirmation.
	 * Everything else is submitted to the server.
	 */
	View.OnClickListener onc = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A timer view whose is_my_button_enabled is false ignores the click before any flag
			// or lock is touched.
			if (v instanceof mytimer) {
				mytimer mtm = (mytimer) v;
				if (!mtm.is_my_button_enabled) {
					return;
				}
			}
			((WidgetDisplayActivity) parent_context).allow_config_change = false;
			// Work goes on only when the activity lock is free and can be taken, and no refresh,
			// back press, keep-alive tick or earlier click is under way. allow_config_change has
			// already been cleared above, even when this gate fails.
			if (((WidgetDisplayActivity) parent_context).lock.isLocked() != true
					&& ((WidgetDisplayActivity) parent_context).lock.tryLock()
					&& ((WidgetDisplayActivity) parent_context).refreshing != true
					&& ((WidgetDisplayActivity) parent_context).back_pressed != true
					&& ((WidgetDisplayActivity) parent_context).keep_alive_timer_tick != true
					&& ((WidgetDisplayActivity) parent_context).onclick != true) {
				((WidgetDisplayActivity) parent_context).onclick = true;
				// The auto-refresh countdown is paused while the click is handled and restarted
				// near the end of the labelled branch, so a refresh cannot fire in the middle.
				if (((WidgetDisplayActivity) parent_context).timer != null) {
					((WidgetDisplayActivity) parent_context).timer.cancel();
				}
				final android.widget.Button but = (android.widget.Button) v;
				clicked_button_text = but.getText().toString().toLowerCase();
				// The view id is the wid_arr index plus one. For example, the button built from
				// index 4 has id 5 and reads wid_arr.get(4).
				action.put("onclick_id", wid_arr.get(but.getId() - 1).id);
				final Widget wid_clicked = wid_arr.get(but.getId() - 1);
				Canvas root_canvas;
				// Finds the canvas whose fields are sent. Without a drawer, it climbs
				// parent_canvas links to the top; for example, a button in C, whose parent is B,
				// whose parent is A with no parent, gives A. A drawer widget uses the drawer's own
				// canvas instead.
				if (wid_clicked.navigation_drawer == null) {
					Canvas tmp_canvas = Canvas.this.my_canvas;
					root_canvas = Canvas.this.my_canvas;

					while (tmp_canvas != null) {
						tmp_canvas = tmp_canvas.parent_canvas;
						if (tmp_canvas != null) {
							root_canvas = tmp_canvas;
						}
					}
				} else {
					root_canvas = wid_clicked.navigation_drawer.mycan;
				}

				String text_to_compare = but.getText().toString().toLowerCase();
				// Labels that are empty or equal to "No PDF" skip all handling below, including
				// the timer restart.
				if (text_to_compare != null
						&& !text_to_compare.equalsIgnoreCase("")
						&& !text_to_compare.equalsIgnoreCase("No PDF")) {
					Widget tmp_wid = wid_arr.get(but.getId() - 1);
					// A widget that carries url_name downloads that URL through DownloadManager.
					// The other label checks are not applied to it.
					if (tmp_wid.url_name != null) {
						String url_name = tmp_wid.url_name;
						String extStorageDirectory = Environment
								.getExternalStorageDirectory().toString();
						File folder = new File(extStorageDirectory,
								"/.coderedigo/pdf");
						folder.mkdir();
						new File(folder, url_name.substring(url_name
								.lastIndexOf("/")));
						downloadManager = (DownloadManager) parent_context
								.getSystemService(Context.DOWNLOAD_SERVICE);
						// One-shot receiver. When a completion broadcast arrives, it queries
						// DownloadManager by the saved enqueue id and shows a toast if that
						// download succeeded.
						receiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								String received_action = intent.getAction();
								if (DownloadManager.ACTION_DOWNLOAD_COMPLETE
										.equals(received_action)) {
									DownloadManager.Query query = new DownloadManager.Query();
									query.setFilterById(enqueue);
									Cursor c = dm.query(query);
									if (c.moveToFirst()) {
										int columnIndex = c
												.getColumnIndex(DownloadManager.COLUMN_STATUS);
										if (DownloadManager.STATUS_SUCCESSFUL == c
												.getInt(columnIndex)) {
											Toast.makeText(
													parent_context
															.getApplicationContext(),
													"Download Completed...",
													Toast.LENGTH_LONG).show();
										}
									}
								}
								// The receiver unregisters itself after the first broadcast it
								// gets, whether or not the completed id matched.
								parent_context.unregisterReceiver(this);
							}
						};
						dm = (DownloadManager) parent_context
								.getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Request request = new DownloadManager.Request(
								Uri.parse(url_name));
						request.allowScanningByMediaScanner();
						Toast.makeText(parent_context.getApplicationContext(),
								"Download Started...", Toast.LENGTH_SHORT)
								.show();
						// API levels below 11 only offer the older running-notification flag.
						// Newer ones keep the notification visible until the download completes.
						if (Build.VERSION.SDK_INT < 11) {
							request.setShowRunningNotification(true);
						} else {
							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						}
						// The id is stored in the enqueue field before the receiver is registered,
						// so the receiver filters on this download.
						enqueue = dm.enqueue(request);
						parent_context.registerReceiver(receiver,
								new IntentFilter(
										DownloadManager.ACTION_DOWNLOAD_COMPLETE));
						((WidgetDisplayActivity) parent_context).allow_config_change = true;
						((WidgetDisplayActivity) parent_context).onclick = false;
						// This branch finishes on the device, so it releases the click state
						// itself. The clear and upload branches below do the same.
						if (((WidgetDisplayActivity) parent_context).lock
								.isLocked()) {
							((WidgetDisplayActivity) parent_context).lock
									.unlock();
						}
					} else if (!text_to_compare.startsWith("exit")
							&& !text_to_compare.startsWith("Exit")) {
						// The two log-out-and-exit spellings open the log-out dialog at the end.
						// Every other label is handled below.
						if (!text_to_compare.equalsIgnoreCase("logout & Exit")
								&& !text_to_compare
										.equalsIgnoreCase("log out & Exit")) {
							// Resets input fields across the whole root canvas tree without
							// contacting the server.
							if (text_to_compare.startsWith("clear")) {
								clear_all_widgets_data(root_canvas);
								((WidgetDisplayActivity) parent_context).onclick = false;
								((WidgetDisplayActivity) parent_context).allow_config_change = true;
								if (((WidgetDisplayActivity) parent_context).lock
										.isLocked()) {
									((WidgetDisplayActivity) parent_context).lock
											.unlock();
								}
							} else if (text_to_compare.startsWith("camera")) {
								// Marks the activity as returning from the camera. The photo path
								// is built from the application name, version, screen id and this
								// canvas id plus a millisecond time, ending in ".jpg".
								WidgetDisplayActivity.from_camera = 1;
								Intent intent1 = new Intent(parent_context,
										AndroidCamera.class);
								Bundle bundle = new Bundle();
								long time = Calendar.getInstance().getTime()
										.getTime();
								String filePath = Environment
										.getExternalStorageDirectory()
										+ "/.coderedigo/"
										+ WidgetParser.application_name
										+ File.separator
										+ WidgetParser.application_version
										+ File.separator
										+ WidgetParser.screen_id
										+ File.separator
										+ "camera_data"
										+ File.separator
										+ Canvas.this.id
										+ "_" + String.valueOf(time) + ".jpg";
								// The path is passed to the camera activity and also kept on the
								// activity, so the result handler for CAMERA_CHOSEN can find it.
								bundle.putString("filepath", filePath);
								intent1.putExtras(bundle);
								((WidgetDisplayActivity) parent_context).camera_data_filepath = filePath;
								((Activity) parent_context)
										.startActivityForResult(intent1, Application_defaults.CAMERA_CHOSEN);
							} else if (text_to_compare.startsWith("upload")) {
								// Opens a file chooser rooted at external storage that lists only
								// names ending in ".jpg".
								File mPath = new File(Environment
										.getExternalStorageDirectory()
										.toString());
								FileDialog fileDialog = new FileDialog(
										(Activity) parent_context, mPath);
								fileDialog.setFileEndsWith(".jpg");
								fileDialog
										.addFileListener(new FileDialog.FileSelectedListener() {
											@Override
											public void fileSelected(File file) {
												Calendar cal = Calendar
														.getInstance();
												long time = cal.getTime()
														.getTime();
												String dirname = Environment
														.getExternalStorageDirectory()
														+ "/.coderedigo/"
														+ WidgetParser.application_name
														+ File.separator
														+ WidgetParser.application_version
														+ File.separator
														+ WidgetParser.screen_id
														+ File.separator
														+ "upload_data"
														+ File.separator
														+ String.valueOf(time);
												// Hands the chosen file to CameraSocket, along with
												// a per-upload directory name made from the screen
												// path and a millisecond time.
												CameraSocket cs = new CameraSocket(
														dirname,
														file.getAbsolutePath(),
														(Activity) parent_context);
												cs.start();
												// Stored on the widget so that
												// fetch_data_from_widgets sends this path instead of
												// the button label. The widget is put back at the
												// same index.
												wid_clicked.upload_file_name = dirname
														+ File.separator
														+ file.getAbsolutePath();
												wid_arr.set(but.getId() - 1,
														wid_clicked);
											}
										});
								fileDialog.showDialog();
								((WidgetDisplayActivity) parent_context).allow_config_change = true;
								((WidgetDisplayActivity) parent_context).onclick = false;
								if (((WidgetDisplayActivity) parent_context).lock
										.isLocked()) {
									((WidgetDisplayActivity) parent_context).lock
											.unlock();
								}
							} else {
								// A plain logout clears the saved screen list before the normal
								// submit runs.
								if (text_to_compare.equalsIgnoreCase("logout")
										|| text_to_compare
												.equalsIgnoreCase("log out")) {
									((ApplicationDataGetterSetter) parent_context
											.getApplicationContext()).screen_data_list
											.clear();
								}
								// A widget inside a drawer also sends the screen id the drawer
								// links to.
								if (wid_clicked.navigation_drawer != null) {
									action.put(
											"link_screen_id",
											wid_clicked.navigation_drawer.drawer_screen_id);
								}
								action.put("id", WidgetParser.screen_id);
								action.put("app_name",
										WidgetParser.application_name);
								action.put("app_version",
										WidgetParser.application_version);
								if (wid_clicked.partial_dynamic) {
									action.put("partial_dynamic", "true");
								} else {
									action.put("partial_dynamic", "false");
								}
								// A null result means a field failed validation. The collected
								// data is dropped, and nothing is sent.
								if (fetch_data_from_widgets(root_canvas) == null) {
									// the form fields have errors, so the
									// collected data is dropped
									field_error = 0;
									action.clear();
								} else {
									CreateXmlWithDom cx = new CreateXmlWithDom(
											action, 1);
									xml_widget_values = cx.getXml();
									String del_dir = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/.coderedigo/";
									new File(del_dir).exists();
									// Before the request goes out, the media web view is stopped
									// and pointed at an asset page, and the label web view is
									// blanked. This ends any playing video on the screen being
									// left.
									if (mview != null) {
										mview.stopLoading();
										view.loadData("", "text/html", "utf-8");
										mview.loadUrl("file:///android_asset/nonexistent.html");
										mview.reload();
										mview = null;
									}
									// The XML is sent through a new ClientSocket bound to the main
									// activity. Unlike the local branches, this path leaves the
									// lock held and onclick set after the hand-off.
									ClientSocket widgetsoc = new ClientSocket(
											t_act);
									if (widgetsoc != null
											&& xml_widget_values != null) {
										widgetsoc.execute(xml_widget_values,
												"", null);
										Log.d("finish", "after exec()");
									}
								}
							}
						} else {
							// The confirmation dialog for log out and exit. "Yes" tears down the
							// session; "No" only releases the click state.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									parent_context);
							builder.setTitle("Logging Out");
							builder.setMessage("Closing session & Logging Out\nAre you Sure?");
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ApplicationDataGetterSetter app = (ApplicationDataGetterSetter) parent_context
													.getApplicationContext();
											try {
												// Closes the process-wide socket held in
												// ClientSocket.socket and clears both references to
												// it, so a later screen has to connect again.
												if (!ClientSocket.socket
														.isClosed()) {
													ClientSocket.socket.close();
													app.setClientSocket(null);
													ClientSocket.socket = null;
												} else {
													System.out
															.println("socket already closed");
												}
											} catch (IOException e) {
												e.printStackTrace();
											}
											// The per-screen cache directory under external
											// storage. For example, screen id "s1" gives
											// ".coderedigo/s1/".
											String del_dir = Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/.coderedigo/"
													+ WidgetParser.screen_id
													+ File.separator;
											File directory = new File(del_dir);
											if (directory.exists()) {
												try {
													// getAbsolutePath drops the trailing separator, so
													// the time is appended to the directory name. For
													// example, "s1" at 1234 ms becomes "s11234". The
													// renamed tree is then removed by delete.
													File to = new File(
															directory
																	.getAbsolutePath()
																	+ System.currentTimeMillis());
													directory.renameTo(to);
													Canvas.delete(to);
												} catch (IOException e1) {
													e1.printStackTrace();
												}
											}
											System.gc();
											app.screen_data_list.clear();
											((WidgetDisplayActivity) parent_context)
													.finish();
										}
									});
							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											((WidgetDisplayActivity) parent_context).onclick = false;
											if (((WidgetDisplayActivity) parent_context).lock
													.isLocked()) {
												((WidgetDisplayActivity) parent_context).lock
														.unlock();
											}
										}
									});
							builder.create().show();
						}
					} else {
						// The confirmation dialog for exit. "Yes" does the same teardown as log
						// out; "No" releases the click state.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								parent_context);
						builder.setTitle("Exit");
						builder.setMessage("Are you Sure?");
						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ApplicationDataGetterSetter app = (ApplicationDataGetterSetter) parent_context
												.getApplicationContext();
										try {
											if (!ClientSocket.socket.isClosed()) {
												ClientSocket.socket.close();
												app.setClientSocket(null);
												ClientSocket.socket = null;
											} else {
												System.out
														.println("socket already closed");
											}
										} catch (IOException e) {
											e.printStackTrace();
										}
										String del_dir = Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/.coderedigo/"
												+ WidgetParser.screen_id
												+ File.separator;
										File directory = new File(del_dir);
										if (directory.exists()) {
											try {
												File to = new File(directory
														.getAbsolutePath()
														+ System.currentTimeMillis());
												directory.renameTo(to);
												Canvas.delete(to);
											} catch (IOException e1) {
												e1.printStackTrace();
											}
										}
										System.gc();
										// On API 10 and below, the home screen is also brought up
										// before the activity finishes.
										if (Build.VERSION.SDK_INT <= 10) {
											Intent intent = new Intent(
													Intent.ACTION_MAIN);
											intent.addCategory(Intent.CATEGORY_HOME);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											parent_context.startActivity(intent);
										}
										app.screen_data_list.clear();
										((WidgetDisplayActivity) parent_context)
												.finish();
									}
								});
						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										((WidgetDisplayActivity) parent_context).onclick = false;
										if (((WidgetDisplayActivity) parent_context).lock
												.isLocked()) {
											((WidgetDisplayActivity) parent_context).lock
													.unlock();
										}
									}
								});
						builder.create().show();
					}
					// Restarts the auto-refresh countdown that was cancelled on entry. Dialog
					// branches reach this line before the user answers.
					if (((WidgetDisplayActivity) parent_context).timer != null) {
						((WidgetDisplayActivity) parent_context).timer.start();
					}
				}
			}
		}
	};

	/**
	 * One entry per child view. Entry i is built as view id i + 1 and is expected at rel child i.
	 * add appends to it, and while a drawer is open the drawer canvas is appended too.
	 */
	ArrayList<Widget> wid_arr = new ArrayList<Widget>(100);
	/**
	 * Self reference used inside anonymous listeners, where plain this would mean the listener.
	 */
	private Canvas my_canvas = this;
	/**
	 * Maps a rebuilt timer's view id to its widget id. Only set_all_widget_data fills it.
	 */
	HashMap<Integer, String> widgetIDs;

	/**
	 * The size is passed to Widget, which this canvas uses as the size of its layouts.
	 */
	public Canvas(int my_width, int my_height) {
		super(my_width, my_height);
		keep_alive_timer = false;

		widgetIDs = new HashMap<Integer, String>();
	}

	/**
	 * The order of add calls fixes each widget's index, and so its view id and child position.
	 */
	public void add(Widget wid, int left_margin, int top_margin) {
		if (wid != null) {
			wid.leftmargin = left_margin;
		}
		wid.topmargin = top_margin;
		wid_arr.add(wid);
	}

	@Override
	public String toString() {
		return "Canvas";
	}

	/**
	 * Captures the text after "/.coderedigo/chart/" up to a quote followed by " onclick". For
	 * example, `.../.coderedigo/chart/pie.png" onclick` gives "pie.png". The group is greedy and
	 * DOTALL, so with two such images it runs to the last match. It returns null when nothing
	 * matches.
	 */
	public String extractimagename(String data) {
		Pattern regex = Pattern.compile("/.coderedigo/chart/(.*)\" onclick",
				Pattern.DOTALL);
		Matcher regexMatcher = regex.matcher(data);
		while (regexMatcher.find()) {
			if (regexMatcher.groupCount() >= 1) {
				return regexMatcher.group(1).toString();
			}
		}
		return null;
	}

	/**
	 * A missing alignment defaults to center. A label of "back", in any case, is also registered
	 * as the activity's back button. Every button uses onc.
	 */
	private android.widget.Button Button_display(Context context, Widget wid,
			int id, RelativeLayout.LayoutParams params) {
		final android.widget.Button but = new android.widget.Button(context);
		but.setWidth(wid.mywidth);
		but.setHeight(wid.myheight);

		if (wid.alignment == null) {
			wid.alignment = "center";
		}
		if (wid.alignment.equalsIgnoreCase("center")) {
			but.setGravity(Gravity.CENTER);
		} else if (wid.alignment.equalsIgnoreCase("left")) {
			but.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else if (wid.alignment.equalsIgnoreCase("right")) {
			but.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		but.setText(wid.text);
		but.setBackgroundColor(wid.bgcolor);
		but.setTextColor(wid.fontcolor.intValue());
		if (wid.text.equalsIgnoreCase("back")) {
			WidgetDisplayActivity wt = (WidgetDisplayActivity) (parent_context);
			wt.back_button = but;
		}
		but.setOnClickListener(onc);

		but.setId(id);
		but.setTypeface(Typeface.SANS_SERIF);
		// A font size of 0 keeps the platform default. Otherwise the size is scaled by density
		// into pixels; for example, 12 at density 2.0 gives 24 px.
		if (wid.font_size != 0)
			but.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					wid.font_size * metrics.density);
		but.setLayoutParams(params);
		return but;
	}

	/**
	 * The mytimepicker is stored on the widget so that set_all_widget_data can later push the
	 * saved hour and minute into it.
	 */
	private android.widget.Button TimePick_display(Context context,
			TimePick wid, int id, RelativeLayout.LayoutParams params) {
		final android.widget.Button but = new android.widget.Button(context);
		but.setWidth(wid.mywidth);
		but.setHeight(wid.myheight);
		// A leading "center:", "left:" or "right" picks the gravity, and the marker is removed
		// from the text. replace removes every occurrence, not just the leading one.
		if (wid.text.startsWith("center:")) {
			but.setGravity(Gravity.CENTER);
			wid.text = wid.text.replace("center:", "");
		} else if (wid.text.startsWith("left:")) {
			but.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			wid.text = wid.text.replace("left:", "");
		} else if (wid.text.startsWith("right")) {
			but.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			wid.text = wid.text.replace("right:", "");
		}
		but.setText(wid.text);
		but.setBackgroundColor(wid.bgcolor);
		but.setTextColor(wid.fontcolor.intValue());
		but.setTypeface(Typeface.SANS_SERIF);
		mytimepicker ontimepick = new mytimepicker(but);
		// set new instance of timepicker here
		wid.timepick = ontimepick;
		but.setOnClickListener(ontimepick);
		but.setId(id);
		if (wid.font_size != 0)
			but.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					wid.font_size * metrics.density);
		but.setLayoutParams(params);
		return but;
	}

	private android.widget.Button DatePick_display(Context context,
			DatePick wid, int id, RelativeLayout.LayoutParams params) {
		final android.widget.Button but = new android.widget.Button(context);
		but.setWidth(wid.mywidth);
		but.setHeight(wid.myheight);
		// Same prefix handling as the time picker. The mydatepicker is kept on the widget so that
		// a restore can set its day, month and year.
		if (wid.text.startsWith("center:")) {
			but.setGravity(Gravity.CENTER);
			wid.text = wid.text.replace("center:", "");
		} else if (wid.text.startsWith("left:")) {
			but.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			wid.text = wid.text.replace("left:", "");
		} else if (wid.text.startsWith("right")) {
			but.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			wid.text = wid.text.replace("right:", "");
		}
		but.setText(wid.text);
		// create new dialog instance and pass reference of the button to the
		// dialog created here
		but.setBackgroundColor(wid.bgcolor);
		but.setTextColor(wid.fontcolor.intValue());

		mydatepicker ondatepick = new mydatepicker(but);
		wid.datepick = ondatepick;
		but.setOnClickListener(ondatepick);
		but.setId(id);
		but.setTypeface(Typeface.SANS_SERIF);
		if (wid.font_size != 0)
			but.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					wid.font_size * metrics.density);
		but.setLayoutParams(params);
		but.setPadding(4, 2, 2, 2);
		return but;
	}

	/**
	 * A missing alignment defaults to left. The font="mono" marker is removed from the text and
	 * switches to a monospace face.
	 */
	private TextView TextField_display(Context context, Widget wid, int id,
			RelativeLayout.LayoutParams params) {
		TextView txt = new TextView(context);
		wid.mywidth = wid.mywidth;
		wid.myheight = wid.myheight;
		txt.setWidth(wid.mywidth);
		txt.setHeight(wid.myheight);
		wid.bgcolor = wid.bgcolor;
		txt.setBackgroundColor(wid.bgcolor);
		txt.setTextColor(wid.fontcolor.intValue());
		if (wid.alignment == null) {
			wid.alignment = "left";
		}
		if (wid.alignment.equalsIgnoreCase("center")) {
			txt.setGravity(Gravity.CENTER);
		} else if (wid.alignment.equalsIgnoreCase("left")) {
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else if (wid.alignment.equalsIgnoreCase("right")) {
			txt.setGravity(Gravity.RIGHT);
		}
		// Lets long text scroll inside the view. The touch listener set in Canvas_display stops
		// the parent from taking the drag.
		txt.setMovementMethod(new ScrollingMovementMethod());

		int mWidthPixels = metrics.widthPixels;
		int mHeightPixels = metrics.heightPixels;
		if (wid.text.contains("font=\"mono\"")) {
			wid.text = wid.text.replace("font=\"mono\"", "");
			txt.setTypeface(Typeface.MONOSPACE);
		} else {
			txt.setTypeface(Typeface.SANS_SERIF);
		}
		txt.setText(wid.text);
		if (wid.font_size != 0)
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					wid.font_size * metrics.density);
		txt.setLayoutParams(params);
		txt.setSingleLine(false);

		txt.setId(id);
		return txt;
	}

	/**
	 * Divides pixels by the density ratio to dpi / 160. For example, 320 px at 320 dpi gives 160
	 * dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Builds a text field from markers in the widget text. "#multiline" is removed and allows
	 * several lines. "Hint:" or "hint:" turns the rest into a white hint, and any other text
	 * becomes the value.
	 */
	private android.widget.EditText EditText_display(Context context, Widget wid, int id,
			RelativeLayout.LayoutParams params) {
		android.widget.EditText ed = new android.widget.EditText(context);
		ed.setWidth(wid.mywidth);
		wid.myheight = wid.myheight;
		ed.setHeight(wid.myheight);
		ed.setTypeface(Typeface.SANS_SERIF);
		// An encoded field becomes a password input. The multiline handling below is then skipped.
		if (wid.encoding) {
			ed.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {

			// The portrait and landscape branches do the same work. In any other orientation, the
			// line mode is left at its default.
			if (parent_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (wid.text.contains("#multiline") == false) {
					ed.setSingleLine(true);

				} else {
					wid.text = wid.text.replace("#multiline", "");
					ed.setSelection(0);
					ed.setGravity(Gravity.TOP);
					ed.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
							| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					ed.setSingleLine(false);
				}
			} else if (parent_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if (wid.text.contains("#multiline") == false) {
					ed.setSingleLine(true);

				} else {
					wid.text = wid.text.replace("#multiline", "");
					ed.setSelection(0);
					ed.setGravity(Gravity.TOP);
					ed.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
							| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					ed.setSingleLine(false);
				}

			}

		}
		if (wid.text.contains("Hint:")) {

			String hint_data = wid.text.replace("Hint:", "");
			ed.setHint(hint_data);
			ed.setHintTextColor(Color.WHITE);
		} else if (wid.text.contains("hint:")) {
			String hint_data = wid.text.replace("hint:", "");
			ed.setHint(hint_data);
			ed.setHintTextColor(Color.WHITE);

		} else {
			ed.setText(wid.text);
		}
		ed.setPadding(2, 2, 8, 2);

		// A field marked setfocus asks for focus, and the cursor goes after any preset text.
		if (wid.setfocus) {
			ed.requestFocus();
			ed.setSelection(ed.getText().length()); // set cursor at end of text
		}

		wid.bgcolor = wid.bgcolor;
		ed.setBackgroundColor(wid.bgcolor);
		ed.setTextColor(wid.fontcolor.intValue());
		// Runs once per process because hidekey_flag is static. It asks to hide the keyboard for
		// this new field's window token.
		if (hidekey_flag == 0) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			hidekey_flag = 1;
		}
		if (wid.font_size != 0)
			ed.setTextSize(TypedValue.COMPLEX_UNIT_PX, wid.font_size
					* metrics.density);
		ed.setLayoutParams(params);
		ed.setId(id);
		// setFocusableInTouchMode(true) also makes the view focusable again, so the field still
		// takes focus on touch.
		ed.setFocusable(false);
		ed.setFocusableInTouchMode(true);
		// A keyboard_type of 1 switches to a phone keypad. It comes last, so it replaces any input
		// type set above, including password.
		if (wid.keyboard_type == 1) {
			ed.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		return ed;
	}

	/**
	 * Each line of grouptext becomes one item, and the adapter styles the shown item with the
	 * widget's colour and size.
	 */
	private SpinnerTrigger ComboBox_display(Context context, Widget wid,
			int id, RelativeLayout.LayoutParams params) {

		ArrayList<String> spinnerArray = new ArrayList<String>();

		final SpinnerTrigger sb = new SpinnerTrigger(context);

		sb.setMinimumWidth(wid.mywidth);
		sb.setMinimumHeight(wid.myheight);

		sb.setBackgroundColor(wid.bgcolor);
		sb.setPadding(4, 2, 2, 2);
		Scanner scanner = new Scanner(wid.grouptext);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			spinnerArray.add(line);
		}
		scanner.close();

		final int fcolor = wid.fontcolor.intValue();
		final float fsize = wid.font_size * metrics.density;
		final int myheight = wid.myheight;
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				R.layout.simple_spinner_item, spinnerArray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView text = (TextView) view.findViewById(R.id.text1);
				text.setTextColor(fcolor);
				text.setTypeface(Typeface.SANS_SERIF);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize);
				text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				return view;
			}

		};

		dataAdapter
				.setDropDownViewResource(R.layout.dropdown);
		sb.setAdapter(dataAdapter);
		sb.setId(id);
		// Partial-dynamic spinners submit on selection. inhibit_spinner makes the listener ignore
		// the first callback, which Android sends for the initial selection.
		if (wid.partial_dynamic) {
			myspinnerlistener msp = new myspinnerlistener();
			msp.inhibit_spinner = true;
			sb.setOnItemSelectedListener(msp);
		}

		sb.setLayoutParams(params);
		// The item text is consumed here. Building from the same Widget again would give an empty
		// spinner.
		wid.grouptext = "";
		return sb;
	}

	/**
	 * Prepares a drawer for the button built from this entry. The drawer layout is only added to
	 * rel when that button is clicked.
	 */
	private myDrawerLayout navigation_drawer_display(Context context,
			NavigationDrawer wid, int widget_i, RelativeLayout.LayoutParams params) {
		NavigationDrawer nd = (NavigationDrawer) wid;
		Canvas nd_can = nd.mycan;
		// Tags every widget in the drawer canvas tree with this drawer, so their handlers send
		// drawer_screen_id and use the drawer canvas as root.
		nd_can = set_all_navigation_drawer(nd_can, nd);
		nd.mycan = nd_can;
		wid_arr.set(widget_i - 1, nd);
		myDrawerLayout dl = new myDrawerLayout(context, nd.mycan);
		DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dl.setLayoutParams(lp);

		// Set a custom shadow that overlays the main content when the drawer
		// opens
		dl.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// The drawer panel takes the drawer canvas size and slides in from the side given by
		// slidingside. Child 0 is an empty content frame and child 1 is the panel, which is the
		// child opened by the button.
		DrawerLayout.LayoutParams lvlp = new DrawerLayout.LayoutParams(
				nd_can.mywidth, nd_can.myheight);
		lvlp.gravity = wid.slidingside;

		// The parent link is set before the drawer canvas is built, so its root lookup can climb
		// into this canvas.
		nd_can.parent_canvas = Canvas.this.my_canvas;
		RelativeLayout dr_rel = nd_can.Canvas_display(parent_context, t_act);
		dr_rel.setId(widget_i);
		dr_rel.setLayoutParams(lvlp);
		FrameLayout fm = new FrameLayout(context);
		fm.setLayoutParams(lp);
		dl.addView(fm, 0);
		dl.addView(dr_rel, 1);

		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
				(Activity) parent_context, dl, (int) R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {

				invalidateOptionsMenu();

				// On close, the drawer's fields are collected into its own action map and kept in
				// draweraction for the next opening. The layout is then taken out of rel, and the
				// drawer canvas out of wid_arr.
				myDrawerLayout mdl = (myDrawerLayout) view.getParent();
				HashMap<String, Object> drawer_action = mdl.drawercan
						.fetch_data_from_widgets(mdl.drawercan);
				rel.removeView((View) view.getParent());
				wid_arr.remove(mdl.drawercan);
				mdl.draweropened = false;
				mdl.draweraction = drawer_action;

			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				((Activity) parent_context).getActionBar()
						.setTitle("Drawer opened");
				invalidateOptionsMenu();
			}

			private void invalidateOptionsMenu() {
			}
		};

		dl.setDrawerListener(mDrawerToggle);
		return dl;

	}

	/**
	 * Each line of grouptext is one cell, shown in three columns. A cell tap runs the same gate,
	 * root lookup and submit as onc, but it does not set clicked_button_text or restart the timer.
	 */
	private android.widget.GridView GridView_display(Context context, Widget wid, int widget_i,
			RelativeLayout.LayoutParams params) {
		ArrayList<String> gridviewArray = new ArrayList<String>();

		android.widget.GridView gv = new android.widget.GridView(context);
		gv.setMinimumWidth(wid.mywidth);
		gv.setMinimumHeight(wid.myheight);

		gv.setBackgroundColor(wid.bgcolor);
		sfont = false;
		// The mono marker is removed from the item text and noted in the static sfont flag.
		if (wid.grouptext.contains("font=\"mono\"")) {
			sfont = true;
			wid.grouptext = wid.grouptext.replace("font=\"mono\"", "").trim();
		}
		Scanner scanner = new Scanner(wid.grouptext);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			gridviewArray.add(line);
		}
		scanner.close();

		final int fcolor = wid.fontcolor.intValue();
		final float fsize = wid.font_size * metrics.density;
		MyGridViewAdapter adapter = new MyGridViewAdapter(context,
				gridviewArray, wid.mywidth, wid.myheight, fcolor, fsize);

		gv.setAdapter(adapter);

		int gridSpacingPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100.0f, context.getResources()
				.getDisplayMetrics());
		gv.setId(widget_i);

		gv.setLayoutParams(params);
		gv.setNumColumns(3);
		gv.setVerticalSpacing(15);
		gv.setHorizontalSpacing(5);
		wid.grouptext = "";
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String item = (String) parent.getItemAtPosition(position);

				if (item.equalsIgnoreCase("logout")
						|| item.equalsIgnoreCase("log out")) {
					ApplicationDataGetterSetter app = (ApplicationDataGetterSetter) parent_context
							.getApplicationContext();
					app.screen_data_list.clear();
				}
				// The position is stored in a static field before the gate runs.
				// fetch_data_from_widgets reports it for every GridView.
				gridview_selected_position = position;
				((WidgetDisplayActivity) parent_context).allow_config_change = false;
				if (((WidgetDisplayActivity) parent_context).lock.isLocked() != true) {

					if (((WidgetDisplayActivity) parent_context).lock.tryLock()) {

						if (((WidgetDisplayActivity) parent_context).refreshing != true
								&& ((WidgetDisplayActivity) parent_context).back_pressed != true
								&& ((WidgetDisplayActivity) parent_context).keep_alive_timer_tick != true
								&& ((WidgetDisplayActivity) parent_context).onclick != true) {
							((WidgetDisplayActivity) parent_context).onclick = true;
							if (((WidgetDisplayActivity) parent_context).timer != null) {
								((WidgetDisplayActivity) parent_context).timer
								.cancel();
							}

							// parent is the GridView, whose id is its wid_arr index plus one.
							action.put("onclick_id", wid_arr.get(
									parent.getId() - 1).id);

							Widget wid_clicked = wid_arr.get(parent.getId() - 1);
							Canvas root_canvas;
							if (wid_clicked.navigation_drawer == null) {
								Canvas tmp_canvas = Canvas.this.my_canvas;
								root_canvas = Canvas.this.my_canvas;

								while (tmp_canvas != null) {
									tmp_canvas = tmp_canvas.parent_canvas;
									if (tmp_canvas != null) {
										root_canvas = tmp_canvas;
									}

								}
							} else {
								root_canvas = wid_clicked.navigation_drawer.mycan;
							}

							if (wid_clicked.navigation_drawer != null) {
								action.put("link_screen_id",
										wid_clicked.navigation_drawer.drawer_screen_id);
							}

							action.put("id", WidgetParser.screen_id);
							action.put("app_name",
									WidgetParser.application_name);
							action.put("app_version",
									WidgetParser.application_version);
							if (wid_clicked.partial_dynamic) {
								action.put("partial_dynamic", "true");
							} else {
								action.put("partial_dynamic", "false");
							}

							HashMap<String, Object> result = fetch_data_from_widgets(root_canvas);
							if (result == null) {
								// there is some error with the form fields
								// so we need to clear the action struct.
								field_error = 0;
								action.clear();
							} else {
								CreateXmlWithDom cx = new CreateXmlWithDom(
										action, 1);
								xml_widget_values = cx.getXml();

								String del_dir = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/.coderedigo/";

								File directory = new File(del_dir);
								if (directory.exists()) {

								}
								ClientSocket widgetsoc = new ClientSocket(t_act);

								if (widgetsoc != null) {
									if (xml_widget_values != null) {
										widgetsoc
										.execute(xml_widget_values, "",
												null);
										Log.d("finish", "after exec()");

									}

								}
							}

						}
					}

				}

			}
		});

		return gv;
	}

	private android.webkit.WebView WebView_display(Context context, Widget wid, int widget_i,
			RelativeLayout.LayoutParams params) {

		// Loads the activity's currentURL when it holds something other than about:blank;
		// otherwise it loads the widget text. An http or https value is loaded as a URL, and
		// anything else as inline HTML.
		browser = new android.webkit.WebView(context);
		browser.setId(widget_i);
		browser.setLayoutParams(params);
		browser.getSettings().setJavaScriptEnabled(true);
		// Stops scrolling parents from taking the gesture, so the page scrolls itself. Returning
		// false lets the web view still handle the touch.
		browser.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Consuming long clicks suppresses the web view's default long-press behaviour.
		browser.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}

		});
		browser.getSettings().setDomStorageEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		// Newlines in HTML text would collapse, so they become line breaks before loading.
		wid.text = wid.text.replace("\n", "<br/>");
		browser.setBackgroundColor(Color.TRANSPARENT);

		if (browser == null) {
			if (wid.text.startsWith("http://")) {
				browser.loadUrl(wid.text);
			} else {

				browser.loadDataWithBaseURL("", wid.text, "text/html",
						"utf-8", "");

			}

		} else {
			if (((WidgetDisplayActivity) parent_context).currentURL != null
					&& !((WidgetDisplayActivity) parent_context).currentURL
							.equalsIgnoreCase("about:blank")) {
				if (((WidgetDisplayActivity) parent_context).currentURL
						.startsWith("http://")
						|| ((WidgetDisplayActivity) parent_context).currentURL
						.startsWith("https://")) {
					browser.loadUrl(((WidgetDisplayActivity) parent_context).currentURL);
				} else {
					browser.loadDataWithBaseURL("",
							((WidgetDisplayActivity) parent_context).currentURL,
							"text/html", "utf-8", "");
				}
			} else {
				if (wid.text.startsWith("http://")
						|| wid.text.startsWith("https://")) {
					browser.loadUrl(wid.text);
				} else {

					browser.loadDataWithBaseURL("", wid.text,
							"text/html", "utf-8", "");
				}

			}

		}

		// Above API 10, the page is drawn with a software layer.
		if (Build.VERSION.SDK_INT > 10) {
			browser.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		browser.setWebViewClient(new WebViewClient());
		// Back moves through the page history. When there is no history left, the key is passed
		// on.
		browser.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					android.webkit.WebView webView = (android.webkit.WebView) v;

					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (webView.canGoBack()) {
							webView.goBack();
							return true;
						}
						break;
					}
				}
				return false;
			}
		});
		return browser;
	}

	/**
	 * Returning false lets the web view load every link itself instead of handing it to another
	 * app.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			return false;
		}

	}

	/**
	 * Builds a list from grouptext. Plain lines become rows. After a "#webview" line, lines build
	 * up until a "." line closes a row. "#webview:" can also list row positions whose taps are
	 * ignored.
	 */
	private android.widget.ListView ListView_display(Context context, Widget wid, int widget_i,
			RelativeLayout.LayoutParams params) {
		ArrayList<String> listviewArray = new ArrayList<String>();

		android.widget.ListView lv = new android.widget.ListView(context);
		lv.setMinimumWidth(wid.mywidth);
		lv.setMinimumHeight(wid.myheight);

		lv.setBackgroundColor(wid.bgcolor);
		lv.setCacheColorHint(wid.bgcolor);
		sfont = false;
		if (wid.grouptext.contains("font=\"mono\"")) {
			sfont = true;
			wid.grouptext = wid.grouptext.replace("font=\"mono\"", "").trim();
		}

		String singleLine = null;
		boolean firstline = true;
		boolean ismultiline = false;
		disable_row_click = false;
		numbers = null;
		Scanner scanner = new Scanner(wid.grouptext);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();

			// Example: the lines "#webview:0", "a", "b", ".", "c", "." give the rows "a\nb" and
			// "c", and taps on row 0 are ignored. Lines before "#webview" stay single rows.
			if (line.startsWith("#webview")) {
				ismultiline = true;
				if (line.startsWith("#webview:")) {
					line = line.replace("#webview:", "");
					if (line != null) {
						disable_row_click = true;
						// The split drops spaces around commas, so "1, 3" gives "1" and "3".
						numbers = line.split("\\s*,\\s*");
					}
				}

			} else if (ismultiline) {
				if (line.equalsIgnoreCase(".")) {
					singleLine = singleLine.trim();
					listviewArray.add(singleLine);
					singleLine = "";
					firstline = true;
				} else {
					if (firstline) {
						firstline = false;
						singleLine = line + "\n";
					} else {
						singleLine = singleLine + line + "\n";
					}
				}

			} else {
				listviewArray.add(line);
			}

		}
		scanner.close();

		final int fcolor = wid.fontcolor.intValue();
		final float fsize = wid.font_size * metrics.density;
		final boolean isheader = wid.header;
		final boolean isclickable = wid.lv_clickable;
		// Only the part of nooftv before the first colon is parsed as the column count. For
		// example, "3:..." gives 3. The full string also goes to the adapter.
		String columns = wid.nooftv;
		StringTokenizer st = new StringTokenizer(columns, ":");
		int tvcount = Integer.parseInt(st.nextToken().toString());
		MynewAdapter adapter = new MynewAdapter(context, listviewArray,
				wid.nooftv, tvcount, wid.mywidth, wid.myheight, fcolor, fsize,
				isclickable, wid.bgimage, wid, ismultiline);
		lv.setAdapter(adapter);

		// Without lv_divider, the row separators are removed entirely.
		if (!wid.lv_divider) {
			lv.setDivider(null);
			lv.setDividerHeight(0);
		}
		lv.setId(widget_i);

		lv.setLayoutParams(params);
		wid.grouptext = "";
		if (!wid.lv_clickable) {
			lv.setOnItemClickListener(null);
		} else {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// A header row at position 0 never triggers a submit.
					if (isheader && position == 0) {
						return;
					}
					if (disable_row_click) {
						// Ignores a tap on any row listed after "#webview:". Empty entries are
						// skipped, so "1,,3" disables rows 1 and 3.
						if (numbers.length > 0) {
							for (int i = 0; i < numbers.length; i++) {
								if (numbers[i] != null
										&& !numbers[i].equalsIgnoreCase("")) {
									int arr_number = Integer
											.parseInt(numbers[i]);
									if (arr_number == position) {
										return;
									}
								}
							}
						}
					}
					String item = (String) parent.getItemAtPosition(position);

					if (item.equalsIgnoreCase("logout")
							|| item.equalsIgnoreCase("log out")) {
						ApplicationDataGetterSetter app = (ApplicationDataGetterSetter) parent_context
								.getApplicationContext();
						app.screen_data_list.clear();
					}
					// As with the grid, the position is stored statically before the gate, and the
					// submit below reads it back through fetch_data_from_widgets.
					listview_selected_position = position;
					((WidgetDisplayActivity) parent_context).allow_config_change = false;
					if (((WidgetDisplayActivity) parent_context).lock
							.isLocked() != true) {

						if (((WidgetDisplayActivity) parent_context).lock
								.tryLock()) {

							if (((WidgetDisplayActivity) parent_context).refreshing != true
									&& ((WidgetDisplayActivity) parent_context).back_pressed != true
									&& ((WidgetDisplayActivity) parent_context).keep_alive_timer_tick != true
									&& ((WidgetDisplayActivity) parent_context).onclick != true) {
								((WidgetDisplayActivity) parent_context).onclick = true;
								if (((WidgetDisplayActivity) parent_context).timer != null) {
									((WidgetDisplayActivity) parent_context).timer
									.cancel();
								}

								action.put("onclick_id", wid_arr.get(
										parent.getId() - 1).id);

								Widget wid_clicked = wid_arr.get(parent
										.getId() - 1);
								Canvas root_canvas;
								if (wid_clicked.navigation_drawer == null) {
									Canvas tmp_canvas = Canvas.this.my_canvas;
									root_canvas = Canvas.this.my_canvas;

									while (tmp_canvas != null) {
										tmp_canvas = tmp_canvas.parent_canvas;
										if (tmp_canvas != null) {
											root_canvas = tmp_canvas;
										}

									}
								} else {
									root_canvas = wid_clicked.navigation_drawer.mycan;
								}

								if (wid_clicked.navigation_drawer != null) {
									action.put("link_screen_id",
											wid_clicked.navigation_drawer.drawer_screen_id);
								}

								action.put("id", WidgetParser.screen_id);
								action.put("app_name",
										WidgetParser.application_name);
								action.put("app_version",
										WidgetParser.application_version);
								if (wid_clicked.partial_dynamic) {
									action.put("partial_dynamic", "true");
								} else {
									action.put("partial_dynamic", "false");
								}

								HashMap<String, Object> result = fetch_data_from_widgets(root_canvas);
								if (result == null) {
									// there is some error with the form fields
									// so we need to clear the action struct.
									field_error = 0;
									action.clear();
								} else {
									CreateXmlWithDom cx = new CreateXmlWithDom(
											action, 1);
									xml_widget_values = cx.getXml();

									String del_dir = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/.coderedigo/";

									File directory = new File(del_dir);
									if (directory.exists()) {

									}
									ClientSocket widgetsoc = new ClientSocket(
											t_act);

									if (widgetsoc != null) {
										if (xml_widget_values != null) {
											widgetsoc
											.execute(xml_widget_values,
													"", null);
											Log.d("finish",
											"after exec()");

										}

									}
								}
							}
						}

					}

				}
			});
		}

		return lv;
	}

	/**
	 * The state comes from wid.selected, and later changes are read straight from the view by
	 * fetch_data_from_widgets.
	 */
	private android.widget.CheckBox CheckBox_display(Context context,
			Widget wid, int widget_i, RelativeLayout.LayoutParams params) {
		final android.widget.CheckBox cb = new android.widget.CheckBox(context);
		cb.setWidth(wid.mywidth);
		cb.setHeight(wid.myheight);
		cb.setText(wid.text);

		cb.setChecked(wid.selected);
		cb.setTypeface(Typeface.SANS_SERIF);
		cb.setOnClickListener(onc_checkbox);
		if (wid.font_size != 0)
			cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, wid.font_size
					* metrics.density);
		wid.bgcolor = wid.bgcolor;
		cb.setBackgroundColor(wid.bgcolor);
		cb.setTextColor(wid.fontcolor.intValue());
		cb.setLayoutParams(params);
		cb.setId(widget_i);
		return cb;
	}

	/**
	 * Builds the radio group in one of two ways. With empty grouptext, the rb_buttons list gives
	 * each button its own size, colour and margins. Otherwise each remaining line becomes a button
	 * sharing the group's size. In both cases button ids count up from START_ID_4RADIOBUTTON.
	 */
	private android.widget.RadioGroup RadioGroup_display(Context context,
			Widget wid, int widget_i, RelativeLayout.LayoutParams params) {
		android.widget.RadioGroup rg = new android.widget.RadioGroup(context);
		RadioGroup myrg = (RadioGroup) wid;
		int current_line = 0;
		if (myrg.orientation == Widget.HORIZONTAL) {
			rg.setOrientation(android.widget.RadioGroup.HORIZONTAL);
		} else {
			rg.setOrientation(android.widget.RadioGroup.VERTICAL);
		}
		RelativeLayout.LayoutParams params_my = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_my.leftMargin = myrg.leftmargin;
		params_my.topMargin = myrg.topmargin;
		if (wid.grouptext.equalsIgnoreCase("")) {
			for (int ii = 0; ii < myrg.rb_buttons.size(); ii++) {
				RadioButton myrb = myrg.rb_buttons.get(ii);
				android.widget.RadioButton arb = new android.widget.RadioButton(
						context);
				params_my.leftMargin = myrb.leftmargin;
				params_my.topMargin = myrb.topmargin;
				arb.setWidth(myrb.mywidth);
				arb.setHeight(myrb.myheight);
				arb.setBackgroundColor(myrb.bgcolor);
				arb.setText(myrb.text);
				arb.setTextColor(myrb.fontcolor.intValue());
				arb.setTypeface(Typeface.SANS_SERIF);
				arb.setTextSize(TypedValue.COMPLEX_UNIT_PX, wid.font_size
						* metrics.density);
				arb.setId(ii + Application_defaults.START_ID_4RADIOBUTTON);
				rg.addView(arb, params_my);
			}
		} else {
			// Without a "#selected:" line, check() is given START_ID_4RADIOBUTTON + 999, which no
			// button gets unless the group has at least 1000 lines.
			int index = 999;
			Scanner scanner = new Scanner(wid.grouptext);
			// the first line carries the preselected index
			String firstline = scanner.nextLine();
			// The first line is consumed whether or not it carries the marker, so group text
			// without it loses its first option.
			if (firstline.contains("#selected:")) {
				String temp = firstline.replace("#selected:", "");
				if (temp != null) {
					index = Integer.parseInt(temp);
				}
			}
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				android.widget.RadioButton arb = new android.widget.RadioButton(
						context);
				// The group size is split evenly across numberofrb buttons. For example, a
				// horizontal group 300 wide with 3 buttons gives each button a width of 100.
				if (myrg.orientation == Widget.HORIZONTAL) {
					arb.setWidth(myrg.mywidth / wid.numberofrb);
					arb.setHeight(myrg.myheight);
				} else {
					arb.setWidth(myrg.mywidth);
					arb.setHeight(myrg.myheight / wid.numberofrb);
				}
				arb.setBackgroundColor(myrg.bgcolor);
				arb.setText(line);
				arb.setTextColor(myrg.fontcolor.intValue());
				arb.setTypeface(Typeface.SANS_SERIF);
				arb.setTextSize(TypedValue.COMPLEX_UNIT_PX, wid.font_size
						* metrics.density);
				arb.setId(current_line + Application_defaults.START_ID_4RADIOBUTTON);
				rg.addView(arb, params_my);
				current_line++;
			}
			rg.check(index + Application_defaults.START_ID_4RADIOBUTTON);
		}
		rg.setBackgroundColor(wid.bgcolor);
		rg.setLayoutParams(params);
		rg.setId(widget_i);
		return rg;
	}

	/**
	 * Wraps the widget's binary file, buffer and file type in an AndBinaryDataWidget with the
	 * widget's size and id.
	 */
	private AndBinaryDataWidget BinaryDataWidget_display(Context context,
			Widget wid, int widget_i, RelativeLayout.LayoutParams params) {
		AndBinaryDataWidget bdw = new AndBinaryDataWidget(context,
				wid.binary_data_file, wid.buffer_binary_data,
				wid.binary_data_filetype);
		wid.mywidth = wid.mywidth;
		wid.myheight = wid.myheight;
		bdw.setWidth(wid.mywidth);
		bdw.setHeight(wid.myheight);
		bdw.setPadding(4, 1, 1, 1);
		wid.bgcolor = wid.bgcolor;
		bdw.setLayoutParams(params);
		bdw.setId(widget_i);
		return bdw;
	}

	/**
	 * Asks any installed viewer to open the URI as a PDF. The action and type set afterwards
	 * replace the ones given to the constructor.
	 */
	protected void openFile(Uri uriname) {
		Intent testIntent = new Intent("com.adobe.reader");
		testIntent.setType("application/pdf");
		testIntent.setAction(Intent.ACTION_VIEW);
		testIntent.setDataAndType(uriname, "application/pdf");
		parent_context.startActivity(testIntent);
	}

	/**
	 * Unregisters the download receiver created by onc.
	 */
	public void unregisterBroadcastReceiver(View v) {
		parent_context.unregisterReceiver(receiver);
	}

	/**
	 * Hands every event to SGD and reports it as handled.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		SGD.onTouchEvent(ev);
		return true;
	}

	/**
	 * Builds and returns the whole view tree of this canvas. It must run before any handler, fetch
	 * or restore, because it sets parent_context, t_act, metrics and rel, which they all use. The
	 * context is cast to Activity and MainActivity here, and the listeners cast it to
	 * WidgetDisplayActivity.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public RelativeLayout Canvas_display(Context context, MainActivity main) {

		RelativeLayout outer = new RelativeLayout(context);
		RelativeLayout.LayoutParams outer_params = new RelativeLayout.LayoutParams(
				mywidth, myheight);
		outer.setLayoutParams(outer_params);

		ScrollView scrollv = new ScrollView(context);
		HorizontalScrollView hsv = new HorizontalScrollView(context);
		rel = new RelativeLayout(context);
		RelativeLayout.LayoutParams params_rel = new RelativeLayout.LayoutParams(
				mywidth, myheight);
		// The static param keeps the layout parameters of the most recently built canvas.
		param = params_rel;

		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleListener());
		rel.setLayoutParams(params_rel);

		rel.setFocusableInTouchMode(true);
		rel.setFocusable(true);
		rel.setClickable(true);
		outer.setFocusableInTouchMode(true);
		parent_context = context;
		t_act = main;

		parent_activity = (Activity) parent_context;
		ss = new ClientSocket((MainActivity) parent_activity);

		parent_view = parent_activity.getWindow().getDecorView();
		// metrics supplies the density used by every font size below.
		metrics = context.getResources().getDisplayMetrics();

		// The background SVG is resized to the canvas and becomes child 0 of rel. The placeholder
		// Widget added at index 0 of wid_arr keeps entry i matched with child i for the real
		// widgets that follow.
		if (bgimage != null) {
			String infile_name = WidgetDisplayActivity.chart_dir_path
					+ File.separator + bgimage + ".svg";
			Modifysvg.change_width_and_height(infile_name, mywidth, myheight);
			SvgImageView myimg1 = new SvgImageView(parent_context);
			SvgDrawable dw = null;
			try {
				Resources res = parent_context.getResources();
				dw = new SvgDrawable(res, infile_name);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (dw != null)
				dw.setBounds(0, 0, mywidth, myheight);

			myimg1.setBackgroundDrawable(dw);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					mywidth, myheight);
			params1.leftMargin = 0;
			params1.topMargin = 0;

			myimg1.setLayoutParams(params1);
			rel.addView(myimg1);
			Widget tmp_id = new Widget(mywidth, myheight);
			wid_arr.add(0, tmp_id);
		}

		ed_id.clear();
		// Each entry gets a view sized and placed from its own size and margins, with id i + 1.
		// Dispatch is on the Widget's toString name.
		for (int i = 0; i < wid_arr.size(); i++) {
			Widget wid = wid_arr.get(i);
			parent_activity.getResources();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					wid.mywidth, wid.myheight);

			params.leftMargin = wid.leftmargin;
			params.topMargin = wid.topmargin;

			if (wid.toString().equals("Button")) {
				android.widget.Button but = Button_display(context, wid, i + 1, params);
				rel.addView(but);
			} else if (wid.toString().equals("TextField")) {
				// A TextField is shown as plain text unless labeltype is set. In that case it is
				// rendered as HTML in a web view, with video, flash, webinar and PDF variants.
				if (wid.labeltype == false) {
					TextView txt = TextField_display(context, wid, i + 1, params);
					txt.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							v.getParent().requestDisallowInterceptTouchEvent(
									true);
							return false;
						}
					});
					rel.addView(txt);
				} else {
					view = new android.webkit.WebView(context);
					imagename = null;
					wid.text = wid.text.replace("\n", "<br/>");
					view.setBackgroundColor(Color.TRANSPARENT);
					// Chart images written with a fixed "/mnt/sdcard" prefix are pointed at the
					// real external storage path. In landscape, centred content is also
					// left-aligned.
					if (wid.text
							.contains("<img src=\"file:///mnt/sdcard/.coderedigo/chart/") == true) {

						String path = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath();

						wid.text = wid.text.replace(
								"<img src=\"file:///mnt/sdcard/.coderedigo/chart/",
								"<img src=\"file://" + path
								+ "/.coderedigo/chart/");
						if (parent_context.getResources()
								.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

							wid.text = wid.text.replace(
									"align=\"center\"",
									"align=\"left\"");

						}

						// Remembers which chart image the "ok" bridge should open.
						imagename = extractimagename(wid.text);

					}
					if (Build.VERSION.SDK_INT > 10)
						view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					view.getSettings().setJavaScriptEnabled(true);
					// Video needs a separate web view with MyChromeClient. mContentView holds the
					// page, and mTargetView, sized to the display and hidden, receives the
					// full-screen player.
					if ((wid.text.contains("type=\"video/mp4\"") == true && wid.text
							.contains(".mp4") == true)
							|| (wid.text.contains("type=\"video/webm\"") == true && wid.text
							.contains(".webm") == true)) {
						keep_alive_timer = true;
						RelativeLayout rl_video = new RelativeLayout(
								parent_context);
						rl_video.setLayoutParams(params);

						mContentView = new FrameLayout(parent_context);
						mContentView.setLayoutParams(params);

						mview = new android.webkit.WebView(parent_context);
						mview.setLayoutParams(params);

						mTargetView = new FrameLayout(parent_context);

						Display dis = ((WindowManager) parent_context
								.getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay();
						int mDisplayWidth = dis.getWidth();
						int mDisplayHeight = dis.getHeight();

						mTargetView.setLayoutParams(new ViewGroup.LayoutParams(
								mDisplayWidth, mDisplayHeight));

						mTargetView.setVisibility(View.GONE);

						mClient = new MyChromeClient();
						mview.setWebChromeClient(mClient);
						mview.loadDataWithBaseURL("", wid.text, "text/html",
								"utf-8", "");

						mContentView.addView(mview);
						rl_video.addView(mContentView);
						rl_video.addView(mTargetView);
						rl_video.setId(i + 1);
						rel.addView(rl_video);

					} else if ((wid.text.endsWith(".flash<br/>") == true)
							|| (wid.text.endsWith(".flash") == true)) {
						// Text ending in ".flash", with or without a trailing line break, is a
						// URL. The suffix is removed, and the page loads with plugins and scripts
						// enabled.
						keep_alive_timer = true;
						RelativeLayout rl_flash = new RelativeLayout(
								parent_context);
						ViewGroup.LayoutParams rlParam = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						rl_flash.setLayoutParams(rlParam);
						mContentView = new FrameLayout(parent_context);
						mContentView.setLayoutParams(params);

						mview = new android.webkit.WebView(parent_context);
						mview.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						mTargetView = new FrameLayout(parent_context);

						Display dis = ((WindowManager) parent_context
								.getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay();

						int mDisplayWidth = dis.getWidth();
						int mDisplayHeight = dis.getHeight();

						mTargetView.setLayoutParams(new ViewGroup.LayoutParams(
								mDisplayWidth, mDisplayHeight));
						mTargetView.setVisibility(View.GONE);

						mClient = new MyChromeClient();
						mview.setWebChromeClient(mClient);

						mview.setWebViewClient(new MyWebViewClient());
						mview.getSettings().setDomStorageEnabled(true);
						if (wid.text.endsWith(".flash<br/>")) {
							wid.text = wid.text.replace(".flash<br/>", "");
						} else if (wid.text.endsWith(".flash")) {
							wid.text = wid.text.replace(".flash", "");
						}
						if (Build.VERSION.SDK_INT >= 8) {
							mview.getSettings().setPluginState(WebSettings.PluginState.ON);
						}
						mview.getSettings().setJavaScriptEnabled(true);
						mview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

						mContentView.addView(mview);

						mview.loadUrl(wid.text);
						rl_flash.addView(mContentView);
						rl_flash.addView(mTargetView);
						rl_flash.setId(i + 1);
						rel.addView(rl_flash);

					} else if ((wid.text.endsWith(".webinar<br/>") == true)
							|| (wid.text.endsWith(".webinar") == true)) {
						// Text ending in ".webinar" is also a URL, loaded with cookies accepted,
						// both scrollbars enabled, and touch kept from the scrolling parents.
						keep_alive_timer = true;
						CookieManager.getInstance().setAcceptCookie(true);
						if (wid.text.endsWith(".webinar<br/>")) {
							wid.text = wid.text.replace(".webinar<br/>", "");
						} else if (wid.text.endsWith(".webinar")) {
							wid.text = wid.text.replace(".webinar", "");
						}
						Display dis = ((WindowManager) parent_context
								.getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay();
						int mDisplayWidth = dis.getWidth();
						int mDisplayHeight = dis.getHeight();

						RelativeLayout rl_flash = new RelativeLayout(
								parent_context);
						ViewGroup.LayoutParams rlParam = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						rl_flash.setLayoutParams(rlParam);

						mContentView = new FrameLayout(parent_context);
						mContentView.setLayoutParams(params);

						mview = new android.webkit.WebView(parent_context);
						mview.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						mTargetView = new FrameLayout(parent_context);
						mTargetView.setLayoutParams(new ViewGroup.LayoutParams(
								mDisplayWidth, mDisplayHeight));
						mTargetView.setVisibility(View.GONE);

						mClient = new MyChromeClient();
						mview.setWebChromeClient(mClient);
						mview.setWebViewClient(new MyWebViewClient());
						mview.getSettings().setDomStorageEnabled(true);
						mview.setVerticalScrollBarEnabled(true);
						mview.setHorizontalScrollBarEnabled(true);
						if (Build.VERSION.SDK_INT >= 8) {
							mview.getSettings().setPluginState(WebSettings.PluginState.ON);
						}
						mview.getSettings().setJavaScriptEnabled(true);
						mview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
						CookieManager.getInstance().setAcceptCookie(true);
						mContentView.addView(mview);
						mview.loadUrl(wid.text);

						mview.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								v.getParent().requestDisallowInterceptTouchEvent(
										true);
								return false;

							}
						});
						rl_flash.addView(mContentView);
						rl_flash.addView(mTargetView);
						rl_flash.setId(i + 1);
						rel.addView(rl_flash);
					} else {

						view.setWebChromeClient(new WebChromeClient());

						// Exposed to the page as "ok". performClick opens the remembered chart
						// image in an image viewer. If "always finish activities" is on, or
						// LoginActivity.anr_value is nonzero, it shows an explanation dialog
						// instead.
						final Object clickInterface = new Object() {
							@JavascriptInterface
							public void performClick() {

								// check here if anr is enabled

								int current_anr = Settings.System
										.getInt(parent_context
												.getContentResolver(),
												Settings.Global.ALWAYS_FINISH_ACTIVITIES,
												0);

								if (LoginActivity.anr_value == 0
										&& current_anr == 0) {

									String image_file = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/.coderedigo/chart/" + imagename;

									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);

									Uri imgUri = Uri
											.parse("file://" + image_file);
									intent.setDataAndType(imgUri, "image/*");
									parent_context.startActivity(intent);
								} else {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											parent_context);
									builder.setTitle("Info");
									builder.setMessage("Under Settings->Developer Options->Do Not Keep Activites option is enabled, so cannot start another application");
									builder.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

									AlertDialog alert = builder.create();
									alert.show();
								}

							}
						};
						view.addJavascriptInterface(clickInterface, "ok");

						// Any text containing ".pdf" enables plugins and file access, and keeps
						// the session alive with the keep-alive timer.
						if ((wid.text.endsWith(".pdf<br/>") == true)
								|| (wid.text.contains(".pdf") == true)) {
							keep_alive_timer = true;
							if (Build.VERSION.SDK_INT > 7) {
								view.getSettings().setPluginState(
										WebSettings.PluginState.ON);
							}
							view.setWebChromeClient(new WebChromeClient());
							view.getSettings().setAllowFileAccess(true);
							view.loadData(wid.text, "text/html", null);
						} else {

							view.loadDataWithBaseURL("", wid.text,
									"text/html", "utf-8", "");
						}

						// Exposed to the page as "Android", for the toast and dialog calls in
						// WebAppInterface.
						final WebAppInterface appInterface = new WebAppInterface(
								context);
						view.addJavascriptInterface(appInterface, "Android");

						// The original HTML is captured here so that the back key handler can
						// reload it after links have been followed.
						final String htmldata = wid.text;
						view.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									android.webkit.WebView view, String url) {
								// Each followed link increments running. From API 11, the "ok" and
								// "Android" bridges are also removed, so the loaded page has no
								// access to them.
								running++;
								if (Build.VERSION.SDK_INT >= 11) {
									view.removeJavascriptInterface("ok");
									view.removeJavascriptInterface("Android");
								}
								view.loadUrl(url);
								return true;
							}

							@Override
							public void onPageStarted(android.webkit.WebView view,
									String url, Bitmap favicon) {
							}

							@Override
							public void onPageFinished(android.webkit.WebView view,
									String url) {
								super.onPageFinished(view, url);
							}
						});

						view.getSettings().setDomStorageEnabled(true);
						view.getSettings().setDatabaseEnabled(true);
						view.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									android.webkit.WebView webView = (android.webkit.WebView) v;
									switch (keyCode) {
									case KeyEvent.KEYCODE_BACK:
										// Example: after two followed links running is 2, and the
										// first Back lowers it to 1, which goes back, re-adds both
										// bridges and reloads the captured HTML. After a single
										// link, Back lowers it to 0 and only goes back.
										running--;
										if (webView.canGoBack() == true) {
											if (running != 1)
												webView.goBack();
											else {
												webView.goBack();
												webView.addJavascriptInterface(
														clickInterface, "ok");
												webView.addJavascriptInterface(
														appInterface, "Android");
												view.loadDataWithBaseURL(
														"",
														htmldata,
														"text/html",
														"utf-8", "");
											}
											return true;
										}
										break;
									}
								}
								return false;
							}
						});
						view.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								v.getParent()
								.requestDisallowInterceptTouchEvent(
										true);
								return false;
							}
						});
						view.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								return true;
							}

						});

						view.setLayoutParams(params);
						view.setId(i + 1);
						rel.addView(view);
					}
					// The keep-alive countdown is stored on the activity. Each tick sends
					// KEEP_ALIVE through a ClientSocket unless a click, back press or refresh is
					// in progress, and it sets keep_alive_timer_tick, which blocks the click
					// gates.
					if (keep_alive_timer) {
						((WidgetDisplayActivity) parent_context).keep_alive_timer = new CountDownTimer(
								Application_defaults.keep_alive_time, Application_defaults.keep_alive_timeout) {

							@Override
							public void onTick(long millisUntilFinished) {
								if (((WidgetDisplayActivity) parent_context).onclick != true
										&& ((WidgetDisplayActivity) parent_context).back_pressed != true
										&& ((WidgetDisplayActivity) parent_context).refreshing != true) {

									((WidgetDisplayActivity) parent_context).keep_alive_timer_tick = true;

									final String data_to_send = Application_defaults.KEEP_ALIVE;

									ClientSocket widgetsoc = new ClientSocket(
											t_act, keep_alive_timer);
									if (widgetsoc != null) {
										widgetsoc.execute(data_to_send, "",
												null);
										Log.d("finish", "after exec()");

									}

								}

							}

							// At the end of its duration, the countdown cancels itself.
							@Override
							public void onFinish() {
								((WidgetDisplayActivity) parent_context).keep_alive_timer
								.cancel();

							}
						}.start();
					}
				}
			} else if (wid.toString().equals("EditText")) {

				// The pattern and starting colour are captured for the focus listener. A pattern
				// spelled "null" means the field has no check.
				final String pat = wid.pattern;
				final int old_color = wid.bgcolor;
				ed = EditText_display(context, wid, i + 1, params);
				ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// Gaining focus calls setImeVisibility(true), which leaves the keyboard as
						// it is. Losing focus checks the whole text against the pattern.
						if (hasFocus) {
							setImeVisibility(true);
						} else if (pat != null
						&& pat.equalsIgnoreCase("null") != true) {

							Pattern pattern;
							Matcher matcher;
							pattern = Pattern.compile(pat);
							matcher = pattern.matcher(((android.widget.EditText) v)
									.getText().toString());
							if (matcher.matches() == false) {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										parent_context);

								// set title
								alertDialogBuilder.setTitle("Error");

								// set dialog message
								alertDialogBuilder
								.setMessage("Invalid input")
								.setCancelable(
										false)
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														System.out
														.println("Pattern not matched");
													}
												});

								AlertDialog alertDialog = alertDialogBuilder
										.create();

								alertDialog.show();

								// A mismatch turns the field red behind the error dialog, and a
								// later match restores the original colour.
								v.setBackgroundColor(Color.RED);
							} else {
								v.setBackgroundColor(old_color);
							}
						}


					}

				});


				rel.addView(ed);

			} else if (wid.toString().equals("CheckBox")) {
				android.widget.CheckBox cb = CheckBox_display(context, wid, i + 1, params);
				rel.addView(cb);

			} else if (wid.toString().equals("ComboBox")) {
				SpinnerTrigger sb = ComboBox_display(context, wid, i + 1, params);
				rel.addView(sb);

			} else if (wid.toString().equals("ListView")) {

				android.widget.ListView lv = ListView_display(context, wid, i + 1, params);
				rel.addView(lv);

			} else if (wid.toString().equals("GridView")) {
				android.widget.GridView gv = null;
				gv = GridView_display(context, wid, i + 1, params);
				rel.addView(gv);

			} else if (wid.toString().equals("WebView")) {

				android.webkit.WebView wv = WebView_display(context, wid, i + 1, params);
				rel.addView(wv);

			} else if (wid.toString().equals("TimePick")) {
				final android.widget.Button timepick = TimePick_display(
						context, (TimePick) wid, i + 1, params);
				rel.addView(timepick);

			} else if (wid.toString().equals("DatePick")) {
				final android.widget.Button datepick = DatePick_display(
						context, (DatePick) wid, i + 1, params);
				rel.addView(datepick);

			} else if (wid.toString().equals("Timer")) {

				mytimer mtm = mytimer_display(context, (Timer) wid, i + 1,
						params);
				rel.addView(mtm);

			} else if (wid.toString().equals("NavigationDrawer")) {

				myDrawerLayout mydl = navigation_drawer_display(context,
						(NavigationDrawer) wid, i + 1, params);
				// The visible part is a DrawerButton holding the drawer layout. An optional SVG
				// background is resized to the button, and API 16 and later use setBackground in
				// place of the older call.
				DrawerButton but1 = new DrawerButton(context, mydl);
				but1.setWidth(wid.mywidth);
				but1.setHeight(wid.myheight);
				but1.setTextSize(10.0f);
				but1.setLayoutParams(params);
				but1.setText(wid.text);
				if (wid.bgimage != null) {
					String infile_name = WidgetDisplayActivity.chart_dir_path
							+ File.separator + wid.bgimage + ".svg";
					Modifysvg.change_width_and_height(infile_name, wid.mywidth,
							wid.myheight);
					SvgDrawable dw = null;
					try {
						Resources res = context.getResources();
						dw = new SvgDrawable(res, infile_name);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (dw != null)
						dw.setBounds(0, 0, wid.mywidth, wid.myheight);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						but1.setBackground(dw);
					} else {
						but1.setBackgroundDrawable(dw);
					}
				}
				but1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						DrawerButton db = (DrawerButton) v;
						// Opening adds the drawer layout to rel, replays any data saved at its
						// last close, and opens child 1, the panel.
						rel.addView(db.mydl);

						if (db.mydl.draweraction != null) {
							set_all_widget_data(db.mydl.drawercan,
									db.mydl.draweraction, null);
						}
						db.mydl.openDrawer(db.mydl.getChildAt(1));
						db.mydl.draweropened = true;
						// The layout is appended to rel and the drawer canvas to wid_arr, so the
						// last child matches the last entry. While the drawer is open,
						// fetch_data_from_widgets recurses into its fields.
						wid_arr.add(db.mydl.drawercan);

					}
				});

				rel.addView(but1);

			} else if (wid.toString().equals("Chart")) {

				Chart mychart = (Chart) wid;
				String infile_name;
				// A static chart is chart_dir_path + name + ".svg", with no separator added. A
				// dynamic chart is dir_path + id + "." + chart_name_dynamic; for example, id "c1"
				// with "svg" gives dir_path + "c1.svg".
				if (mychart.chart_name_static != null) {
					infile_name = WidgetDisplayActivity.chart_dir_path
							+ mychart.chart_name_static + ".svg";

				} else {
					infile_name = WidgetDisplayActivity.dir_path + mychart.id
							+ "." + mychart.chart_name_dynamic;
				}
				Modifysvg.change_width_and_height(infile_name, params.width,
						params.height);
				SvgImageView myimg = new SvgImageView(parent_context);
				SvgDrawable dw = null;

				try {
					Resources res = parent_context.getResources();
					try {
						// Parses the file once only to log parse errors. The result is not kept,
						// and the drawable below reads the file itself.
						SVG.getFromInputStream(new FileInputStream(new File(infile_name)));
					} catch (SVGParseException e) {
						e.printStackTrace();
					}
					dw = new SvgDrawable(res, infile_name);
					dw.setBounds(params.leftMargin, params.topMargin,
							params.width, params.height);
					dw.setScaleType(ImageView.ScaleType.FIT_XY);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				myimg.setImageDrawable(dw);
				myimg.setLayoutParams(params);
				// Reads the colour of the touched pixel from the drawable's bitmap and returns
				// false, so the touch is not consumed.
				myimg.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						int x = (int) arg1.getX();
						int y = (int) arg1.getY();

						SvgDrawable dw = (SvgDrawable) ((ImageView) arg0)
								.getDrawable();

						Bitmap bubble = dw.getBitmap();
						int color = bubble.getPixel(64, 55);
						color = bubble.getPixel(x, y);
						int r = Color.red(color);
						int b = Color.blue(color);
						int g = Color.green(color);

						return false;
					}
				});

				rel.addView(myimg);

			} else if (wid.toString().equals("RadioGroup")) {

				// A radio group is wrapped in a horizontal or vertical scroll view, depending on
				// its orientation. fetch, clear and restore later find the group as child 0 of
				// that wrapper.
				if (wid.orientation == Widget.HORIZONTAL) {
					hsv = new HorizontalScrollView(context);
					hsv.setLayoutParams(params);
					hsv.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							v.getParent()
							.requestDisallowInterceptTouchEvent(true);
							return false;
						}
					});

					android.widget.RadioGroup rg = RadioGroup_display(context,
							wid, i + 1, params);
					hsv.addView(rg);
					rel.addView(hsv);
				} else {
					scrollv = new ScrollView(context);
					scrollv.setLayoutParams(params);
					scrollv.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							v.getParent()
							.requestDisallowInterceptTouchEvent(true);
							return false;
						}
					});

					android.widget.RadioGroup rg = RadioGroup_display(context,
							wid, i + 1, params);
					scrollv.addView(rg);
					rel.addView(scrollv);
				}

			} else if (wid.toString().equals("BinaryDataWidget")) {

				AndBinaryDataWidget abdw = BinaryDataWidget_display(context,
						wid, i + 1, params);
				rel.addView(abdw);

			} else if (wid.toString().equals("Canvas")) {

				Canvas can = (Canvas) wid;
				// The parent link is set before the child builds, so handlers inside it can climb
				// to this canvas. The child's outer layout takes the widget's own margins and id i
				// + 1.
				can.parent_canvas = Canvas.this.my_canvas;
				RelativeLayout relchild = can.Canvas_display(parent_context,
						t_act);
				RelativeLayout.LayoutParams paramstmp = new RelativeLayout.LayoutParams(
						wid.mywidth, wid.myheight);
				paramstmp.leftMargin = wid.leftmargin;
				paramstmp.topMargin = wid.topmargin;
				relchild.setLayoutParams(paramstmp);
				relchild.setId(i + 1);
				rel.addView(relchild);

			}

		}

		// With a nonzero autorefresh, one countdown lasting that many milliseconds is stored on
		// the activity. The click handlers cancel and restart it.
		if (autorefresh != 0) {
			((WidgetDisplayActivity) parent_context).timer = new CountDownTimer(
					autorefresh, autorefresh) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					// A refresh is skipped when the lock is held or cannot be taken, or a click,
					// back press or keep-alive tick is under way. When it goes ahead, it keeps the
					// lock and marks the activity as refreshing.
					if (autorefresh == 0
							|| ((WidgetDisplayActivity) parent_context).lock
							.isLocked() == true
							|| ((WidgetDisplayActivity) parent_context).lock
							.tryLock() == false
							|| ((WidgetDisplayActivity) parent_context).onclick == true
							|| ((WidgetDisplayActivity) parent_context).back_pressed == true
							|| ((WidgetDisplayActivity) parent_context).keep_alive_timer_tick == true) {
						return;
					}

					((WidgetDisplayActivity) parent_context).refreshing = true;
					((WidgetDisplayActivity) parent_context).refreshed_screen = true;

					// Refresh sends this canvas's id as onclick_id. Unlike the click handlers, it
					// does not climb to the root canvas.
					Canvas root_canvas = my_canvas;
					action.clear(); // starting afresh

					if (root_canvas.navigation_drawer != null) {
						action.put("link_screen_id",
								root_canvas.navigation_drawer.drawer_screen_id);
					}

					action.put("id", WidgetParser.screen_id);
					action.put("app_name", WidgetParser.application_name);
					action.put("app_version", WidgetParser.application_version);
					action.put("onclick_id", root_canvas.id);
					if (root_canvas.partial_dynamic) {
						action.put("partial_dynamic", "true");
					} else {
						action.put("partial_dynamic", "false");
					}

					// The result is ignored, so a refresh is sent even after a validation failure.
					fetch_data_from_widgets(root_canvas);

					CreateXmlWithDom cx = new CreateXmlWithDom(action, 1);
					xml_widget_values = cx.getXml();
					// A ClientSocket created with true, showing a refresh message while it runs.
					ClientSocket widgetsoc = new ClientSocket(t_act, true);

					widgetsoc.setMessage("Refreshing please wait....");
					Log.d("put", "after sscreat");

					if (widgetsoc != null) {
						if (xml_widget_values != null) {
							widgetsoc.execute(xml_widget_values, "", null);
							Log.d("finish", "after exec()");
						}
					}

				}
			}.start();
		}

		rel.setBackgroundColor(bgcolor);

		outer.setBackgroundColor(bgcolor);
		outer.addView(rel);
		return outer;
	}

	/**
	 * Dropdown rows inflated from the platform's simple item layout, with blue text at
	 * spinner_text_size in scaled pixels.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {
		ArrayList<String> items = new ArrayList<String>();
		Context context;

		public SpinnerAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.context = context;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			if (cnvtView == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);

				cnvtView = mInflater.inflate(
						android.R.layout.simple_spinner_item, prnt, false);

			}
			TextView tv = (TextView) cnvtView
					.findViewById(android.R.id.text1);

			tv.setText(items.get(position));
			tv.setTextColor(Color.BLUE);
			tv.setTextSize(spinner_text_size);
			return cnvtView;
		}

	}

	/**
	 * Back moves the static label web view through its history. The method reports false when
	 * there is no view or no history, so the caller handles the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (view != null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && view.canGoBack()) {
				view.goBack();
				handled = true;
			}
		}
		return handled;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) parent_context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}

	/**
	 * Only a false argument has an effect: it hides the keyboard for the field in ed. Passing true
	 * changes nothing.
	 */
	private void setImeVisibility(boolean visible) {
		if (!visible) {
			InputMethodManager imm = (InputMethodManager) parent_context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Removes a file, or a directory tree depth first. A directory is deleted only when it is
	 * empty after its children are processed. Because files directly inside a "chart" directory
	 * are kept, that directory, and every directory above it, stays in place.
	 */
	public static void delete(File file) throws IOException {
		// files inside a "chart" directory are kept
		if (!file.getParentFile().getName().equalsIgnoreCase("chart")) {
			if (file.isDirectory()) {
				if (file.list().length != 0) {
					String[] files = file.list();
					for (String temp : files) {
						File fileDelete = new File(file, temp);
						delete(fileDelete);
					}
					if (file.list().length == 0) {
						file.delete();
					}
				} else {
					file.delete();
				}
			} else {
				file.delete();
			}
		}
	}

	/**
	 * Walks wid_arr by index and resets the rel child at the same index. Text fields are emptied,
	 * checkboxes unchecked, spinners moved to item 0 and radio groups cleared, including those
	 * inside scroll wrappers. Labels, buttons and pickers keep their values.
	 */
	void clear_all_widgets_data(Canvas tmp_can) {
		for (int ii = 0; ii < tmp_can.wid_arr.size(); ii++) {

			if (tmp_can.rel.getChildAt(ii) instanceof android.widget.EditText) {
				((android.widget.EditText) tmp_can.rel.getChildAt(ii)).setText(null);

			} else if (tmp_can.rel.getChildAt(ii) instanceof android.widget.CheckBox) {
				((android.widget.CheckBox) tmp_can.rel.getChildAt(ii))
				.setChecked(false);

			} else if (tmp_can.rel.getChildAt(ii) instanceof Spinner) {
				((Spinner) tmp_can.rel.getChildAt(ii)).setSelection(0);

			} else if (tmp_can.rel.getChildAt(ii) instanceof android.widget.RadioGroup) {
				android.widget.RadioGroup rg = (android.widget.RadioGroup) tmp_can.rel
						.getChildAt(ii);
				if (rg.getCheckedRadioButtonId() != -1) {
					rg.clearCheck();
				}

			} else if (tmp_can.rel.getChildAt(ii) instanceof HorizontalScrollView) {
				HorizontalScrollView hsv = (HorizontalScrollView) tmp_can.rel
						.getChildAt(ii);
				android.widget.RadioGroup rg = (android.widget.RadioGroup) hsv
						.getChildAt(0);

				if (rg.getCheckedRadioButtonId() != -1) {
					rg.clearCheck();

				}
			} else if (tmp_can.rel.getChildAt(ii) instanceof ScrollView) {
				ScrollView vsv = (ScrollView) tmp_can.rel.getChildAt(ii);
				android.widget.RadioGroup rg = (android.widget.RadioGroup) vsv
						.getChildAt(0);
				if (rg.getCheckedRadioButtonId() != -1) {
					rg.clearCheck();

				}
			} else if (tmp_can.rel.getChildAt(ii) instanceof RelativeLayout) {
				RelativeLayout rr = (RelativeLayout) tmp_can.rel
						.getChildAt(ii);
				// A RelativeLayout child is either a wrapper whose first child is a spinner, or
				// the outer layout of a nested canvas. The nested canvas is cleared through its
				// own rel.
				if (rr.getChildAt(0) instanceof Spinner) {
					((Spinner) rr.getChildAt(0)).setSelection(0);
				} else if (tmp_can.wid_arr.get(ii) instanceof Canvas) {
					Canvas tmp_can1 = (Canvas) tmp_can.wid_arr.get(ii);
					clear_all_widgets_data(tmp_can1);
				}
			}

		}

	}

	/**
	 * Puts one entry per input widget into this canvas's action map, keyed by widget id, and
	 * returns that same map. Nested canvases are written into the caller's map, not their own. It
	 * returns null when a pattern check fails or field_error is already 1.
	 */
	HashMap<String, Object> fetch_data_from_widgets(Canvas wid_can) {
		if (field_error == 1) {
			action.clear();
			return null;
		} else {
			ArrayList<Widget> wid_array = wid_can.wid_arr;
			for (int ii = 0; ii < wid_array.size(); ii++) {

				Widget wid = wid_array.get(ii);
				if (wid.toString().equals("TextField")) {
					// HTML and media labels send the fixed value "webview" instead of their
					// content.
					if (wid_can.rel.getChildAt(ii) instanceof android.webkit.WebView) {
						android.webkit.WebView tv = (android.webkit.WebView) wid_can.rel
								.getChildAt(ii);
						action.put(wid_can.wid_arr.get(tv
								.getId() - 1).id, "webview");

					} else if (wid_can.rel.getChildAt(ii) instanceof RelativeLayout) {
						RelativeLayout tv = (RelativeLayout) wid_can.rel
								.getChildAt(ii);
						action.put(wid_can.wid_arr.get(tv
								.getId() - 1).id, "webview");
					} else {
						TextView tv = (TextView) wid_can.rel.getChildAt(ii);
						String text = ((TextView) wid_can.rel.getChildAt(ii))
								.getText().toString();
						String temp_text = text.toString();
						action.put(wid_can.wid_arr.get(tv
								.getId() - 1).id, temp_text);

					}

				} else if (wid.toString().equals("WebView")) {

					android.webkit.WebView wv = (android.webkit.WebView) wid_can.rel
							.getChildAt(ii);
					action.put(wid_can.wid_arr.get(wv.getId() - 1).id,
							"webview");
				} else if (wid.toString().equals("ComboBox")) {
					// Sends the selected item's id. For an ArrayAdapter this is its position, so
					// the third item gives "2"; set_all_widget_data turns it back into an index.
					// Nothing is sent when no item is selected.
					if (((Spinner) wid_can.rel.getChildAt(ii))
							.getSelectedItem() != null) {
						String text = ((Spinner) wid_can.rel.getChildAt(ii))
								.getSelectedItem().toString();

						action.put(
								wid_can.wid_arr
										.get(((Spinner) wid_can.rel
												.getChildAt(ii)).getId() - 1).id,
												Long.toString(((Spinner) wid_can.rel
														.getChildAt(ii)).getSelectedItemId()));
					}
				} else if (wid.toString().equals("ListView")) {
					android.widget.ListView lv = (android.widget.ListView) wid_can.rel
							.getChildAt(ii);
					// Sends the last tapped position stored statically, not a per-list value.
					String posx_string = String.valueOf(listview_selected_position);

					action.put(wid_can.wid_arr.get(lv.getId() - 1).id, posx_string);
				} else if (wid.toString().equals("GridView")) {
					android.widget.GridView gv = (android.widget.GridView) wid_can.rel
							.getChildAt(ii);
					String posx_string = String.valueOf(gridview_selected_position);

					action.put(wid_can.wid_arr.get(gv.getId() - 1).id, posx_string);
				} else if (wid.toString().equals("Button")) {

					android.widget.Button but = (android.widget.Button) wid_can.rel
							.getChildAt(ii);
					String text = ((android.widget.Button) wid_can.rel
							.getChildAt(ii)).getText().toString();

					String text_lower = text.toLowerCase();

					if (text_lower != null && text_lower.length() > 0) {

						// Camera buttons send the stored photo path, or "No photo" when there is
						// none. Upload buttons send the recorded upload path, or "nofile
						// uploaded". Other buttons send their label.
						if (text_lower.startsWith("camera")) {

							ApplicationDataGetterSetter app = (ApplicationDataGetterSetter) parent_context
									.getApplicationContext();
							text = app.get_camera_path();

							if(text ==null)
							{
								text = "No photo";
							}
						}
						if (text_lower.startsWith("upload")) {
							if (wid.upload_file_name != null) {
								text = wid.upload_file_name;
							} else {
								text = "nofile uploaded";
							}

						}

						action.put(wid_can.wid_arr.get(but
								.getId() - 1).id, text);
						((WidgetDisplayActivity) parent_context).camera_data_filepath = null;
						// A button marked timezone also adds a "TIMEZONE" entry with the device
						// time zone's display name.
						if (wid.timezone) {
							Calendar cal =Calendar.getInstance();
							TimeZone tz = cal.getTimeZone();

							action.put("TIMEZONE", tz.getDisplayName());
						}


					}

				} else if (wid.toString().equals("EditText")) {

					if (wid.pattern != null
							&& wid.pattern.equalsIgnoreCase("null") != true) {
						String temp_text = ((android.widget.EditText) wid_can.rel.getChildAt(ii))
								.getText().toString();
						// A field with a pattern is sent with the cursor at the end of its text,
						// not at its real selection.
						action.put(wid_can.wid_arr.get(((android.widget.EditText) wid_can.rel
								.getChildAt(ii)).getId() - 1).id, new TextwithCursorPos(temp_text,
								temp_text.length(), temp_text.length()));
						// The pattern is checked only while a click is being handled, and not when
						// the clicked label was "cancel". A refresh or a drawer close therefore
						// collects the text without checking it.
						if (((WidgetDisplayActivity) parent_context).onclick
								&& clicked_button_text.equalsIgnoreCase("cancel") != true) {

							Pattern pattern;
							Matcher matcher;
							System.out.println("pattern=" + wid.pattern);
							pattern = Pattern.compile(wid.pattern);
							matcher = pattern.matcher(temp_text);
							if (matcher.matches() == false) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										parent_context);

								// set title
								alertDialogBuilder.setTitle("Error");

								// set dialog message
								alertDialogBuilder
								.setMessage("Invalid input")
								.setCancelable(
										false)
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													// Dismissing the error releases the click state and
													// empties action, because the submit was abandoned.
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														((WidgetDisplayActivity) parent_context).onclick = false;
														((WidgetDisplayActivity) parent_context).allow_config_change = true;
														if (((WidgetDisplayActivity) parent_context).lock
																.isLocked()) {
															((WidgetDisplayActivity) parent_context).lock
																	.unlock();
														}
														action.clear();
														return;

													}
												});

								AlertDialog alertDialog = alertDialogBuilder
										.create();

								alertDialog.show();

								((android.widget.EditText) wid_can.rel.getChildAt(ii))
								.setBackgroundColor(Color.RED);

								// Returns before the remaining widgets are read.
								return null;

							}
						}
					} else {

						String temp_text = ((android.widget.EditText) wid_can.rel.getChildAt(ii))
								.getText().toString();

						int cursorposbegin = ((android.widget.EditText) wid_can.rel
								.getChildAt(ii)).getSelectionStart();

						int cursorposend = ((android.widget.EditText) wid_can.rel
								.getChildAt(ii)).getSelectionEnd();
						// Fields without a pattern keep their real selection, so a restore can put
						// the cursor back.
						TextwithCursorPos tcp = new TextwithCursorPos(
								temp_text, cursorposbegin, cursorposend);
						action.put(wid_can.wid_arr.get(((android.widget.EditText) wid_can.rel
								.getChildAt(ii)).getId() - 1).id, tcp);
					}

				} else if (wid.toString().equals("CheckBox")) {

					if (((android.widget.CheckBox) wid_can.rel.getChildAt(ii))
							.isChecked()) {
						action.put(
								wid_can.wid_arr
										.get(((android.widget.CheckBox) wid_can.rel
												.getChildAt(ii)).getId() - 1).id,
												"true");

					} else {
						action.put(
								wid_can.wid_arr
										.get(((android.widget.CheckBox) wid_can.rel
												.getChildAt(ii)).getId() - 1).id,
												"false");

					}

				} else if (wid.toString().equals("TimePick")) {

					TimePick pick = (TimePick) wid;

					String temp_text = ((android.widget.Button) wid_can.rel
							.getChildAt(ii)).getText().toString();
					action.put(wid.id, temp_text);

				} else if (wid.toString().equals("DatePick")) {

					DatePick pick = (DatePick) wid;
					String temp_text = ((android.widget.Button) wid_can.rel
							.getChildAt(ii)).getText().toString();
					action.put(wid.id, temp_text);

				} else if (wid.toString().equals("RadioGroup")) {

					if (wid.orientation == Widget.HORIZONTAL) {
						HorizontalScrollView hsv = (HorizontalScrollView) wid_can.rel
								.getChildAt(ii);
						android.widget.RadioGroup rg = (android.widget.RadioGroup) hsv
								.getChildAt(0);
						int id = rg.getCheckedRadioButtonId();
						if (id != -1 && id != 9999 && id < 10050) {
							android.widget.RadioButton rb = (android.widget.RadioButton) hsv
									.findViewById(rg
											.getCheckedRadioButtonId());
							if (rb.getText().toString() != null) {
								action.put(
										wid_can.wid_arr
												.get(((android.widget.RadioGroup) hsv
														.getChildAt(0)).getId() - 1).id,
														rb.getText().toString());
							}
						}

					} else {
						ScrollView scv = (ScrollView) wid_can.rel
								.getChildAt(ii);
						android.widget.RadioGroup rg = (android.widget.RadioGroup) scv
								.getChildAt(0);
						int id = rg.getCheckedRadioButtonId();
						if (id != -1 && id != 9999 && id < 10050) {
							android.widget.RadioButton rb = (android.widget.RadioButton) scv
									.findViewById(rg
											.getCheckedRadioButtonId());
							action.put(
									wid_can.wid_arr
											.get(((android.widget.RadioGroup) scv
													.getChildAt(0)).getId() - 1).id,
													rb.getText().toString());
						}

					}

				} else if (wid.toString().equals("Timer")) {

					Timer timer = (Timer) wid;

					// Sent as remaining seconds, a colon, then the interval. For example, 30
					// seconds left with interval 5 gives "30:5", which set_all_widget_data splits
					// again.
					String temp_text = String
							.valueOf(((mytimer) wid_can.rel.getChildAt(ii)).time_remaining_in_seconds);
					temp_text = temp_text
							+ ":"
							+ String.valueOf(wid.timerinterval);
					action.put(wid.id, temp_text);

				} else if (wid.toString().equals("NavigationDrawer")) {

					NavigationDrawer drawer = (NavigationDrawer) wid;
					DrawerButton db = (DrawerButton) wid_can.rel.getChildAt(ii);

					// The drawer layout object itself is stored, carrying the button text, its
					// saved data and whether it is open.
					String temp_text = String.valueOf(((DrawerButton) wid_can.rel
							.getChildAt(ii)).getText());
					db.mydl.button_text = temp_text;

					action.put(wid.id, db.mydl);

				} else if (wid.toString().equals("Canvas")) {
					Canvas tmp_can = (Canvas) wid;
					// A failure inside a nested canvas sets field_error, empties action and
					// returns null up the chain.
					if (fetch_data_from_widgets(tmp_can) == null) {
						field_error = 1;
						action.clear();
						return null;
					}

				}

			}

			return action;

		}

	}

	/**
	 * Sends a fresh request carrying the previous screen id and the onclick_id
	 * "Back_button_pressed". The widget values are dropped because action is cleared first.
	 */
	public void backpressedaction(String previous_screen_id) {

		action.clear();
		action.put("id", previous_screen_id);
		action.put("app_name", WidgetParser.application_name);
		action.put("app_version", WidgetParser.application_version);
		action.put("onclick_id", "Back_button_pressed");
		action.put("partial_dynamic", "false");
		CreateXmlWithDom cx = new CreateXmlWithDom(action, 1);
		xml_widget_values = cx.getXml();

		String del_dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.coderedigo/";

		File directory = new File(del_dir);
		if (directory.exists()) {
		}
		ClientSocket widgetsoc = new ClientSocket(t_act);
		if (widgetsoc != null && xml_widget_values != null) {
			widgetsoc.execute(xml_widget_values, "", null);
			Log.d("finish", "after exec()");
		}
	}

	private class ScaleListener extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// The factor multiplies the running scale, and the result is held within 0.1 to 5. For
			// example, 4.0 × 1.5 becomes 5.0.
			scale *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);
			return true;
		}
	}

	/**
	 * Full-screen video support for the media web views. Showing moves the player into mTargetView
	 * and hides the page. Hiding reverses this and tells the web view through the saved callback.
	 */
	class MyChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {

			mCustomViewCallback = callback;
			mTargetView.addView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			mCustomView = view;

			mContentView.setVisibility(View.GONE);
			mTargetView.setVisibility(View.VISIBLE);
			mTargetView.bringToFront();

		}

		@Override
		public void onHideCustomView() {
			// A hide without a matching show is ignored, so the callback is never invoked twice.
			if (mCustomView == null)
				return;
			mCustomView.setVisibility(View.GONE);
			mTargetView.removeView(mCustomView);
			mCustomView = null;
			mTargetView.setVisibility(View.GONE);
			mCustomViewCallback.onCustomViewHidden();
			mContentView.setVisibility(View.VISIBLE);

		}

		@Override
		public View getVideoLoadingProgressView() {
			Log.e("View getVideoLoadingProgressView",
					"i m View getVideoLoadingProgressView");
			return super.getVideoLoadingProgressView();

		}

	}

	/**
	 * Methods the label page can call through the "Android" bridge: a toast, a message dialog, and
	 * a yes/no prompt. Both prompt buttons only close the prompt.
	 */
	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void showDialog(String dialogMsg) {
			AlertDialog alertDialog = new AlertDialog.Builder(mContext)
					.create();
			alertDialog.setTitle("JS triggered Dialog");
			alertDialog.setMessage(dialogMsg);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(mContext, "Dialog dismissed!",
							Toast.LENGTH_SHORT).show();
				}
			});
			alertDialog.show();
		}

		@JavascriptInterface
		public void moveToNextScreen() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			alertDialog.setTitle("Alert");
			alertDialog
					.setMessage("Are you sure you want to leave to next screen?");
			alertDialog.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			alertDialog.show();
		}
	}

	/**
	 * Links focus from each child to the next child when that next child is an EditText, and gives
	 * the last EditText found a Done key. For example, with children EditText A, Button B and
	 * EditText C, B moves to C, A gets no link, and C shows Done.
	 */
	public void set_next_listener_for_all_widget(Canvas my_can) {
		android.widget.EditText last_edit_text = null;
		ArrayList<Widget> wid_array = my_can.wid_arr;
		for (int ii = 0; ii < wid_array.size() - 1; ii++) {
			Widget widget = wid_array.get(ii);

			final View view1 = my_can.rel.getChildAt(ii);

			if (view1 instanceof android.widget.EditText) {
				last_edit_text = (android.widget.EditText) view1;

			}

			final View view_next = my_can.rel.getChildAt(ii + 1);
			if (view_next instanceof android.widget.EditText) {
				last_edit_text = (android.widget.EditText) view_next;
				view1.setNextFocusDownId(view_next.getId());
				view1.setNextFocusForwardId(view_next.getId());
				view1.setNextFocusRightId(view_next.getId());
			}
		}
		if (last_edit_text != null) {
			last_edit_text.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}

	}

	/**
	 * Copies values from old_action back into views that Canvas_display has already built, matched
	 * by widget id and child index. Entries whose id appears in widgets are skipped and keep what
	 * was just built. Nested canvases are restored by recursion with the same arguments.
	 */
	public void set_all_widget_data(Canvas set_can,
			HashMap<String, Object> old_action, List<UIData> widgets) {

		ArrayList<Widget> wid_array = set_can.wid_arr;

		for (int ii = 0; ii < wid_array.size(); ii++) {
			Widget wid = wid_array.get(ii);
			if (widgets != null) {
				int wid_i = 0;
				for (; wid_i < widgets.size(); wid_i++) {
					if (wid.id.equals(widgets.get(wid_i).widget_id)) {
						break;
					}

				}
				if (wid_i != widgets.size()) {
					continue;

				}
			}

			if (wid.toString().equals("ComboBox")) {
				String selected_item = (String) old_action.get(wid.id);
				SpinnerTrigger wid_spinner = (SpinnerTrigger) set_can.rel
						.getChildAt(ii);
				if (selected_item != null
						&& selected_item.equals("null") == false) {
					// The stored value is the selected position. For a partial-dynamic spinner,
					// the next selection callback is suppressed, so restoring does not send a
					// submit.
					wid_spinner.setSelection(Integer.valueOf(selected_item));
					if (wid.partial_dynamic) {
						myspinnerlistener ss = (myspinnerlistener) wid_spinner.getOnItemSelectedListener();
						ss.inhibit_spinner = true;

					}
				}

			} else if (wid.toString().equals("EditText")) {
				android.widget.EditText wid_ed = (android.widget.EditText) set_can.rel.getChildAt(ii);
				// Expects a TextwithCursorPos for every EditText id. The text and its selection
				// are restored unless the text is the string "null".
				TextwithCursorPos tcp = (TextwithCursorPos) old_action
						.get(wid.id);
				String temp_text = tcp.text;
				System.out.println("temp text=" + temp_text);
				wid_ed.setCursorVisible(true);
				wid_ed.clearFocus();
				wid_ed.requestFocus();
				if (!temp_text.equals("null")) {
					wid_ed.setText(temp_text);
					wid_ed.setSelection(tcp.cur_pos_start, tcp.cur_pos_end);
					wid_ed.requestFocus();
				}

			} else if (wid.toString().equals("CheckBox")) {
				String check_status = (String) old_action.get(wid.id);

				android.widget.CheckBox wid_chk = (android.widget.CheckBox) set_can.rel
						.getChildAt(ii);
				if (check_status != null && check_status.equals("true")) {
					wid_chk.setChecked(true);
					wid_chk.refreshDrawableState();
				} else {
					wid_chk.setChecked(false);
				}

			} else if (wid.toString().equals("TimePick")) {
				TimePick tpk = (TimePick) wid;
				String temp_text = (String) old_action.get(wid.id);
				if (temp_text != null
						&& temp_text.equalsIgnoreCase("null") != true) {

					// "HH:MM" is split into the picker's hour and minute. For example, "14:05"
					// sets 14 and 5. The button shows the saved text either way.
					if (temp_text.contains(":")) {
						String[] text_frags = temp_text.split(":");
						tpk.timepick.hourclicked = Integer
								.valueOf(text_frags[0]);

						tpk.timepick.minuteclicked = Integer
								.valueOf(text_frags[1]);

						android.widget.Button timepick_but = (android.widget.Button) set_can.rel
								.getChildAt(ii);

					}
					android.widget.Button btn = (android.widget.Button) set_can.rel
							.getChildAt(ii);
					btn.setText(temp_text);

				}

			} else if (wid.toString().equals("DatePick")) {
				DatePick dpk = (DatePick) wid;
				String temp_text = (String) old_action.get(wid.id);
				if (temp_text != null
						&& temp_text.equalsIgnoreCase("null") != true) {
					if (temp_text.contains("-")) {

						// The month name is parsed in the default locale and reformatted as
						// numbers so it can be split. The month is reduced by one because Calendar
						// months count from zero.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd-MMM-yyyy");
						Date d = null;
						try {
							try {
								d = sdf.parse(temp_text);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} catch (android.net.ParseException e) {
							e.printStackTrace();
						}
						sdf.applyPattern("dd-MM-yyyy");
						String newDateString = sdf.format(d);

						String[] text_frags = newDateString.split("-");
						dpk.datepick.day = Integer.valueOf(text_frags[0]);
						dpk.datepick.month = Integer.valueOf(text_frags[1]) - 1;
						dpk.datepick.year = Integer.valueOf(text_frags[2]);

					}
					android.widget.Button dpk_but = (android.widget.Button) set_can.rel
							.getChildAt(ii);
					dpk_but.setText(temp_text);

				}

			} else if (wid.toString().equals("RadioGroup")) {
				android.widget.RadioGroup rg;
				if (wid.orientation == Widget.HORIZONTAL) {
					HorizontalScrollView hsv = (HorizontalScrollView) set_can.rel
							.getChildAt(ii);
					rg = (android.widget.RadioGroup) hsv.getChildAt(0);

				} else {
					ScrollView vsv = (ScrollView) set_can.rel
							.getChildAt(ii);
					rg = (android.widget.RadioGroup) vsv.getChildAt(0);
				}
				String temp_text = (String) old_action.get(wid.id);
				// Checks the first button whose label equals the saved text. Nothing changes when
				// no label matches.
				if (temp_text != null && temp_text.equals("null") != true) {
					int count_rg = rg.getChildCount();
					for (int rg_ii = 0; rg_ii < count_rg; rg_ii++) {
						android.widget.RadioButton rb = (android.widget.RadioButton) rg
								.getChildAt(rg_ii);
						if (rb.getText().equals(temp_text)) {
							rb.setChecked(true);
							break;

						}
					}
				}

			} else if (wid.toString().equals("Timer")) {
				String[] timervals;

				// The running countdown is cancelled first. A saved "val:interval" then sets the
				// widget's values, and the timer view is rebuilt at the same index with id ii + 1.
				// For example, "30:5" gives a 30 s countdown ticking every 5 s.
				mytimer mtm = (mytimer) set_can.rel.getChildAt(ii);
				if (mtm != null)
					if (mtm.cdt != null) {
						mtm.cdt.cancel();
					}

				String temp_text = (String) old_action.get(wid.id);
				if (temp_text.equals("null") != true) {
					timervals = temp_text.split(":", 2);
					wid.timerval = new Integer(timervals[0]);
					wid.timerinterval = new Integer(timervals[1]);
					// remove and create new timers
					mytimer newmtm = null;

					set_can.rel.removeViewAt(ii);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							wid.mywidth, wid.myheight);

					params.leftMargin = wid.leftmargin;
					params.topMargin = wid.topmargin;

					newmtm = mytimer_display(parent_context,
							(Timer) wid, ii, params);
					newmtm.setId(ii + 1);
					set_can.rel.addView(newmtm, ii);
					widgetIDs.put(ii + 1, wid.id);
					newmtm.setText(temp_text);

				}

			} else if (wid.toString().equals("NavigationDrawer")) {

				DrawerButton db = (DrawerButton) set_can.rel
						.getChildAt(ii);
				myDrawerLayout dl = (myDrawerLayout) old_action
						.get(wid.id);
				// Restores the button text and the drawer's saved data. If the drawer was open,
				// clicking the button again reopens it and replays the data.
				db.setText(dl.button_text);
				db.mydl.draweraction = dl.draweraction;
				if (dl.draweropened) {
					db.callOnClick();
				}

			} else if (wid.toString().equals("Canvas")) {
				Canvas tmp_can = (Canvas) wid;
				set_all_widget_data(tmp_can, old_action, widgets);
			}
		}

	}

	/**
	 * Cancels and clears the activity's refresh and keep-alive countdowns, then cancels every
	 * timer widget's countdown in this canvas tree.
	 */
	public void stop_all_timers(Canvas set_can) {
		if (((WidgetDisplayActivity) parent_context).timer != null) {
			((WidgetDisplayActivity) parent_context).timer.cancel();
			((WidgetDisplayActivity) parent_context).timer = null;
		}
		if (((WidgetDisplayActivity) parent_context).keep_alive_timer != null) {
			((WidgetDisplayActivity) parent_context).keep_alive_timer.cancel();
			((WidgetDisplayActivity) parent_context).keep_alive_timer = null;
		}
		ArrayList<Widget> wid_array = set_can.wid_arr;
		for (int ii = 0; ii < wid_array.size(); ii++) {
			Widget wid = wid_array.get(ii);
			if (wid.toString().equals("Timer")) {
				mytimer mtm = (mytimer) set_can.rel.getChildAt(ii);
				if (mtm != null && mtm.cdt != null) {
					mtm.cdt.cancel();
				}
			}
			if (wid.toString().equals("Canvas")) {
				Canvas tmp_can = (Canvas) wid;
				stop_all_timers(tmp_can);
			}
		}
	}

	/**
	 * Sets the drawer on every widget in the canvas tree and returns the same canvas.
	 */
	Canvas set_all_navigation_drawer(Canvas nd_can, NavigationDrawer nd) {
		ArrayList<Widget> tmp_arr = nd_can.wid_arr;
		int arr_len = tmp_arr.size();
		for (int index = 0; index < arr_len; index++) {
			Widget wid_temp = tmp_arr.get(index);
			wid_temp.navigation_drawer = nd;
			nd_can.wid_arr.set(index, wid_temp);
			if (wid_temp instanceof Canvas) {
				set_all_navigation_drawer((Canvas) wid_temp, nd);
			}
		}
		return nd_can;
	}

	/**
	 * Seconds are converted to milliseconds; for example, timerval 30 becomes 30000. An interval
	 * of 0 gives a transparent background and keeps the default text colour. Taps go through onc,
	 * which checks is_my_button_enabled.
	 */
	private mytimer mytimer_display(Context context, Timer wid, int widget_i,
			RelativeLayout.LayoutParams params) {

		mytimer mtm_tmp = new mytimer(context, wid, wid.timerval * 1000L,
				wid.timerinterval * 1000L);

		mtm_tmp.setWidth(wid.mywidth);
		mtm_tmp.setHeight(wid.myheight);
		if (wid.timerinterval != 0) {
			mtm_tmp.setBackgroundColor(wid.bgcolor);
			mtm_tmp.setTextColor(wid.fontcolor.intValue());
		} else {
			mtm_tmp.setBackgroundColor(Color.TRANSPARENT);
		}
		mtm_tmp.setOnClickListener(onc);
		if (wid.font_size != 0)
			mtm_tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, wid.font_size
					* metrics.density);
		mtm_tmp.setLayoutParams(params);
		mtm_tmp.setSingleLine(false);
		mtm_tmp.setId(widget_i);
		return mtm_tmp;
	}

	/**
	 * Submits on spinner selection through the same gate, root lookup and send as onc, then
	 * restarts the refresh countdown. The first callback after inhibit_spinner is set only clears
	 * the flag.
	 */
	class myspinnerlistener implements
	android.widget.AdapterView.OnItemSelectedListener {
		public boolean inhibit_spinner = false;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long ID) {
			if (inhibit_spinner) {
				inhibit_spinner = false;
				return;

			}
			((WidgetDisplayActivity) parent_context).allow_config_change = false;

			if (((WidgetDisplayActivity) parent_context).lock.isLocked() != true) {

				if (((WidgetDisplayActivity) parent_context).lock.tryLock()) {

					if (((WidgetDisplayActivity) parent_context).refreshing != true
							&& ((WidgetDisplayActivity) parent_context).back_pressed != true
							&& ((WidgetDisplayActivity) parent_context).keep_alive_timer_tick != true
							&& ((WidgetDisplayActivity) parent_context).onclick != true) {
						((WidgetDisplayActivity) parent_context).onclick = true;

						if (((WidgetDisplayActivity) parent_context).timer != null) {
							((WidgetDisplayActivity) parent_context).timer
							.cancel();
						}
						// The selected row's text becomes clicked_button_text, so choosing an item
						// labelled "cancel" also skips pattern checks.
						TextView but = (TextView) view;
						clicked_button_text = but.getText().toString()
								.toLowerCase();

						action.put("onclick_id", wid_arr.get(parent.getId() - 1).id);

						Widget wid_clicked = wid_arr.get(parent.getId() - 1);
						Canvas root_canvas;
						if (wid_clicked.navigation_drawer == null) {
							Canvas tmp_canvas = Canvas.this.my_canvas;
							root_canvas = Canvas.this.my_canvas;

							while (tmp_canvas != null) {
								tmp_canvas = tmp_canvas.parent_canvas;
								if (tmp_canvas != null) {
									root_canvas = tmp_canvas;
								}

							}
						} else {
							root_canvas = wid_clicked.navigation_drawer.mycan;
						}

						but.getText().toString().toLowerCase();

						if (wid_clicked.navigation_drawer != null) {
							action.put("link_screen_id",
									wid_clicked.navigation_drawer.drawer_screen_id);
						}

						action.put("id", WidgetParser.screen_id);
						action.put("app_name", WidgetParser.application_name);
						action.put("app_version",
								WidgetParser.application_version);
						if (wid_clicked.partial_dynamic) {
							action.put("partial_dynamic", "true");
						} else {
							action.put("partial_dynamic", "false");
						}

						HashMap<String, Object> result = fetch_data_from_widgets(root_canvas);

						if (result == null) {
							// there is some error with the form fields
							// so we need to clear the action struct.
							field_error = 0;
							action.clear();
						} else {

							CreateXmlWithDom cx = new CreateXmlWithDom(action,
									1);
							xml_widget_values = cx.getXml();

							String del_dir = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath() + "/.coderedigo/" + WidgetParser.screen_id + File.separator ;

							File directory = new File(del_dir);
							if (directory.exists()) {
							}
							ClientSocket widgetsoc = new ClientSocket(t_act);

							if (widgetsoc != null) {
								if (xml_widget_values != null) {
									widgetsoc.execute(xml_widget_values, "",
											null);
									Log.d("finish", "after exec()");

								}

							}
						}

						if (((WidgetDisplayActivity) parent_context).timer != null) {
							((WidgetDisplayActivity) parent_context).timer
							.start();
						}
					}
				}

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}

package com.prinerio.coderedigo;

import android.os.Environment;

import java.io.File;

public class Application_defaults {

	/**
	 * Address of the application server, read once from the system property coderedigo.server.
	 * ClientSocket connects to server_port; CameraSocket uploads to its own port on the same host.
	 */
	public static String server_name = System.getProperty("coderedigo.server", "203.0.113.10");
	public static int server_port = 9000;

	/**
	 * Paths are fixed when the class first loads; the doubled separator gives "//" before "chart",
	 * which file paths accept.
	 */
	public static String global_chart_dir_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".coderedigo"+ File.separator +File.separator+ "chart" +File.separator;
	public static String global_image_dir_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".coderedigo"+ File.separator +File.separator+ "images" +File.separator;
	public static final long keep_alive_timeout = 60000;			//1 minute
	public static long keep_alive_time = 3 * 60 * 60 * 1000;		//3 hours
	
	public static final int UPLOAD_CHOSEN = 2;
	public static final int CAMERA_CHOSEN = 1;
	
	protected static final String KEEP_ALIVE = "keep_me_alive";
	protected static final String KEEP_ALIVE_ACK = "ok_keep_alive";
	
	/**
	 * Radio button ids start at 10000.
	 */
	public static final int START_ID_4RADIOBUTTON = 10000;
	public static final int MIN_RB_WIDTH = 120;
	public static final int MIN_RB_HEIGHT = 60;
	public static final int NUMBER_OF_RB_WITHOUT_SCROLL = 5;
}

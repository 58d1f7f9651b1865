package com.prinerio.coderedigo;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Carries every request of the app over one TCP connection to the application server and hands
 * the reply to the activity's setdata on the UI thread.
 *
 * A message, either way, is its length in bytes as decimal text, a newline, then that many bytes
 * of UTF-8. params[1] tells what follows the request: "" a reply message, "get_global_charts" or
 * "get_widget_chart_data" the raw bytes of the listed files, back to back. Any failure hands
 * setdata an empty reply.
 */
public class ClientSocket extends AsyncTask<String, Void, byte[]> {

	/**
	 * Static so that every task and the application context share one connection. A null or closed
	 * socket is replaced on the next request.
	 */
	public static Socket socket = null;
	/**
	 * One bar for all tasks; a task that shows a bar first dismisses any earlier one.
	 */
	private static ProgressDialog bar = null;
	/**
	 * In milliseconds, used for both the connect and each read.
	 */
	private static final int TIMEOUT = 60 * 1000;

	private MainActivity act;
	private List<Global_chart_data> global_charts = null;
	private List<UIData> widgets = null;
	private List<ChartData> charts = null;
	private boolean from_timer = false;
	private String message = null;

	public ClientSocket(MainActivity act) {
		this.act = act;
	}

	public ClientSocket(MainActivity act, List<Global_chart_data> global_charts) {
		this.act = act;
		this.global_charts = global_charts;
	}

	public ClientSocket(MainActivity act, List<UIData> widgets, List<ChartData> charts) {
		this.act = act;
		this.widgets = widgets;
		this.charts = charts;
	}

	/**
	 * A request sent by a timer (auto refresh, keep alive); it shows the bar only when setMessage
	 * gave a text.
	 */
	public ClientSocket(MainActivity act, boolean from_timer) {
		this.act = act;
		this.from_timer = from_timer;
	}

	public void setMessage(String text) {
		message = text;
	}

	public static void dismissbar() {
		if (bar != null) {
			bar.dismiss();
			bar = null;
		}
	}

	private boolean shows_bar() {
		// A timer task without a message neither shows nor dismisses the bar, so it leaves a bar
		// shown by a user request alone.
		return !from_timer || message != null;
	}

	@Override
	protected void onPreExecute() {
		if (shows_bar()) {
			dismissbar();
			bar = new ProgressDialog(act);
			bar.setMessage(message != null ? message : "Please wait...");
			bar.setCancelable(false);
			bar.show();
		}
	}

	@Override
	protected byte[] doInBackground(String... params) {
		// Requests run one at a time on the class lock, so two tasks never mix their bytes on the
		// socket.
		synchronized (ClientSocket.class) {
			// the exit paths may close and drop the static socket while a request is out
			Socket connection = socket;
			try {
				// The socket is stored before connecting so it can be closed during a slow
				// connect.
				if (connection == null || connection.isClosed()) {
					connection = new Socket();
					socket = connection;
					((ApplicationDataGetterSetter) act.getApplicationContext()).setClientSocket(connection);
					connection.connect(new InetSocketAddress(Application_defaults.server_name,
							Application_defaults.server_port), TIMEOUT);
					connection.setSoTimeout(TIMEOUT);
				}
				byte[] request = params[0].getBytes("UTF-8");
				OutputStream out = connection.getOutputStream();
				// Frames the request as its UTF-8 byte count, then the bytes: "hé" is sent as
				// "3\nhé".
				out.write((request.length + "\n").getBytes("UTF-8"));
				out.write(request);
				out.flush();

				DataInputStream in = new DataInputStream(connection.getInputStream());
				// File replies carry no header; sizes come from the lists, so one wrong size
				// shifts every later file.
				if ("get_global_charts".equals(params[1])) {
					for (Global_chart_data chart : global_charts)
						read_file(in, Application_defaults.global_chart_dir_path
								+ chart.getChartfilename(), chart.getChartsize());
					// The returned text only marks the outcome for setdata.
					return "glot_global_charts".getBytes();
				}
				if ("get_widget_chart_data".equals(params[1])) {
					if (widgets != null)
						for (UIData widget : widgets)
							read_file(in, WidgetDisplayActivity.dir_path
									+ widget.getFileName(), widget.getFileSize());
					if (charts != null)
						for (ChartData chart : charts)
							read_file(in, WidgetDisplayActivity.dir_path
									+ chart.getFileName(), chart.getFileSize());
					return "got_widget_chart_data".getBytes();
				}
				StringBuilder length = new StringBuilder();
				// Reads the header one byte at a time so no bytes of the body are buffered away;
				// -1 before the newline means the peer closed.
				for (int c = in.read(); c != '\n'; c = in.read()) {
					if (c == -1)
						throw new EOFException("connection closed");
					length.append((char) c);
				}
				// trim drops a "\r" sent before the newline.
				byte[] reply = new byte[Integer.parseInt(length.toString().trim())];
				in.readFully(reply);
				return reply;
			} catch (IOException e) {
				e.printStackTrace();
				try {
					connection.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return new byte[0];
			}
		}
	}

	/* Reads exactly size raw bytes into the file, making its folders first. */
	private static void read_file(DataInputStream in, String path, int size) throws IOException {
		// Holds the whole file in memory; size 0 makes an empty file.
		byte[] data = new byte[size];
		in.readFully(data);
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	@Override
	protected void onPostExecute(byte[] result) {
		// Dismisses only when onPreExecute showed the bar.
		if (shows_bar())
			dismissbar();
		act.setdata(result);
	}
}

/*
 * Calls helper classes of the app directly, outside any screen flow. These are the downloader
 * against a local HTTP server, the orientation listener fed a table of angles, and the list, table
 * and grid adapters. They also include the two XML builders and the activity that turns an app
 * list reply into a start of SpinnerActivity. Each test builds its own inputs and needs no
 * signed-in session. XML output is parsed back with the JDK's DOM parser through parse and text.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Element;

/** Downloader, OrientationManager, MyAdapter, CreateXml and AppDetailsActivity as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	/**
	 * Gives each test a fresh directory, deleted afterwards, which the downloader test sets as
	 * external storage.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloaderSavesTheServedFileAndOpensItAsPdf() throws Exception {
		File sdcard = tmp.newFolder("sdcard");
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		File pdfDir = new File(sdcard, ".coderedigo/pdf");
		pdfDir.mkdirs();
		// 3000 bytes need three 1024-byte reads (1024 + 1024 + 952), so the byte-for-byte
		// comparison covers the loop over several buffers and a short last one.
		final byte[] body = new byte[3000]; // more than one 1024-byte buffer
		// Multiplying by 7 makes neighbouring bytes differ, so a repeated or misplaced chunk would
		// not match.
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) (i * 7);
		// Port 0 lets the system choose a free port, which is read back from getAddress to build
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/docs/report.pdf", ex -> {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/docs/chunked.pdf", ex -> {
			// A length of 0 in sendResponseHeaders makes the server use chunked encoding, so this
			// file is served with no Content-Length.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
			// With activity checking on, starting an intent that nothing resolves fails, so this
			// first download covers the no-viewer case.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/docs/";
			// with no PDF viewer, and into a folder that is missing, nothing is opened
			new Downloader(act).execute(new File(sdcard, "gone/report.pdf").getPath(), site + "report.pdf").get();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(act).getNextStartedActivity());

			// Turning the check off and registering a resolver for application/pdf gives the
			// downloads below a viewer to open.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
			shadowOf(act.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW).setType("application/pdf"), new ResolveInfo());
			for (String name : new String[] { "report.pdf", "chunked.pdf" }) {
				File target = new File(pdfDir, name);
				new Downloader(act).execute(target.getPath(), site + name);

				// No get() here; the test instead waits for the view intent, then checks the saved
				// bytes and that the intent points at the target path with the PDF type.
				AppRun.await(() -> shadowOf(act).peekNextStartedActivity() != null);
				Intent view = shadowOf(act).getNextStartedActivity();
				assertArrayEquals(body, Files.readAllBytes(target.toPath()));
				assertEquals(Intent.ACTION_VIEW, view.getAction());
				assertEquals("application/pdf", view.getType());
				assertEquals(target.getPath(), view.getData().getPath());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void orientationSnapsToTheNearestQuarterAndReportsOnlyChanges() {
		// Collects every angle the listener passes on, cleared before each row.
		final List<Integer> reported = new ArrayList<Integer>();
		OrientationManager m = new OrientationManager(RuntimeEnvironment.getApplication(),
				angle -> reported.add(angle));
		// {degrees in, screen orientation after, angle reported or null for no report}
		Integer[][] table = {
				{ OrientationEventListener.ORIENTATION_UNKNOWN, 0, null },
				{ 44, 2, 0 }, { 45, 3, 90 }, { 134, 3, null }, { 135, 0, 180 },
				{ 224, 0, null }, { 225, 1, 270 }, { 314, 1, null }, { 315, 2, 0 }, { 359, 2, null },
		};
		// Rows run in order on one manager, so each expectation depends on the rows before it; for
		// example 134 after 45 stays in the same quarter and reports nothing, while 135 crosses
		// into the next and reports 180.
		for (Integer[] row : table) {
			reported.clear();
			m.onOrientationChanged(row[0]);
			String at = "at " + row[0] + " degrees";
			// Screen orientation is checked on every row, including rows where nothing is
			// reported.
			assertEquals(at, (int) row[1], m.getScreenOrientation());
			if (row[2] == null) {
				assertEquals(at, 0, reported.size());
			} else {
				assertEquals(at, 1, reported.size());
				// 315..359 round up to 360, which is the same quarter as 0
				assertEquals(at, (int) row[2], reported.get(0) % 360);
			}
		}
	}

	@Test
	public void adapterBuildsOneColumnPerFieldSizedAsPercentOfTheListWidth() {
		// The column spec "3:25:50:25" with a list width of 400 gives percent widths 25, 50 and
		// 25, which is 100, 200 and 100 pixels; the short row "x|y" still gives its second cell 50
		// percent, 200.
		MyAdapter adapter = new MyAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("a|b|c", "x|y")), "3:25:50:25", 3, 400, 300,
				0xff112233, 18f, true);
		LinearLayout full = (LinearLayout) adapter.getView(0, null, new LinearLayout(RuntimeEnvironment.getApplication()));
		LinearLayout shortRow = (LinearLayout) adapter.getView(1, null, new LinearLayout(RuntimeEnvironment.getApplication()));

		assertEquals(LinearLayout.HORIZONTAL, full.getOrientation());
		assertEquals(3, full.getChildCount());
		String[] texts = { "a", "b", "c" };
		int[] widths = { 100, 200, 100 };
		for (int i = 0; i < 3; i++) {
			TextView tv = (TextView) full.getChildAt(i);
			assertEquals(texts[i], tv.getText().toString());
			assertEquals(widths[i], tv.getLayoutParams().width);
			assertEquals(0xff112233, tv.getCurrentTextColor());
		}
		assertEquals(2, shortRow.getChildCount());
		assertEquals("x", ((TextView) shortRow.getChildAt(0)).getText().toString());
		assertEquals("y", ((TextView) shortRow.getChildAt(1)).getText().toString());
		assertEquals(200, shortRow.getChildAt(1).getLayoutParams().width);
	}

	@Test
	public void rowsAndGridItemsShowTheirOwnCellsWhenShortOrRecycled() {
		LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
		MyAdapter list = new MyAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("a|b|c", "x|y")), "3:25:50:25", 3, 400, 300, 0, 18f, true);
		// A three-cell row is passed back as convertView for the two-field item, so its third cell
		// must be blanked instead of keeping "c".
		View row = list.getView(0, null, parent);
		assertEquals(Arrays.asList("x", "y", ""), texts(list.getView(1, row, parent)));

		// The table adapter pads a one-field item to four cells; reusing its row for the
		// four-field item and then going back checks that each cell is rewritten every time.
		MynewAdapter table = new MynewAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("x", "a|b|c|d")), "4:25:25:25:25", 4, 400, 300, 0, 18f, true,
				null, null, false);
		row = table.getView(0, null, parent);
		assertEquals(Arrays.asList("x", "", "", ""), texts(row));
		assertEquals(Arrays.asList("a", "b", "c", "d"), texts(table.getView(1, row, parent)));
		assertEquals(Arrays.asList("x", "", "", ""), texts(table.getView(0, row, parent)));

		// Both grid items, one with a trailing colon and one without, must leave the text of their
		// second child empty.
		MyGridViewAdapter grid = new MyGridViewAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("icon:", "icon")), 400, 300, 0, 18f);
		for (int i = 0; i < 2; i++)
			assertEquals(Arrays.asList(""), texts(grid.getView(i, null, parent)).subList(1, 2));
	}

	/**
	 * Lists each child's text in order, with "" for children that are not TextViews, so whole rows
	 * compare as plain lists.
	 */
	private static List<String> texts(View row) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			View cell = ((ViewGroup) row).getChildAt(i);
			texts.add(cell instanceof TextView ? ((TextView) cell).getText().toString() : "");
		}
		return texts;
	}

	@Test
	public void createBuildsTheRootWithOneChildPerTagOnlyForValZero() throws Exception {
		CreateXml cx = new CreateXml(Robolectric.buildActivity(LoginActivity.class).setup().get());
		ArrayList<String> tags = new ArrayList<String>(Arrays.asList("main", "username", "password"));
		ArrayList<String> values = new ArrayList<String>(Arrays.asList("", "demo", "p<w&d"));

		// Any val other than 0 builds nothing, so getXml stays null.
		cx.create(tags, values, 1);
		assertNull(cx.getXml());

		// With val 0 the first tag becomes the root and each later tag a child holding its value;
		// "p<w&d" comes back unchanged from the parser, so the markup characters were escaped.
		cx.create(tags, values, 0);
		Element root = parse(cx.getXml());
		assertEquals("main", root.getTagName());
		// "*" counts every element below the root, so exactly the two child tags were written.
		assertEquals(2, root.getElementsByTagName("*").getLength());
		assertEquals("demo", text(root, "username"));
		assertEquals("p<w&d", text(root, "password"));
	}

	@Test
	public void displayedDataPutsTheFixedKeysUpFrontAndEveryOtherKeyAsAWidget() throws Exception {
		CreateXml cx = new CreateXml(Robolectric.buildActivity(LoginActivity.class).setup().get());
		HashMap<String, String> screen = new HashMap<String, String>();
		screen.put("app_name", "Demo");
		screen.put("app_version", "1");
		screen.put("onclick_id", "ok");
		screen.put("id", "s1");
		screen.put("t1", "hello");
		screen.put("width", "world");

		// partial_dynamic is added only after this first XML is built, and it is expected in
		// neither widget map, so CreateXmlWithDom does not list it as a widget either.
		cx.createDisplayedData(screen);
		screen.put("partial_dynamic", "false");
		for (String xml : new String[] { cx.getXml(), new CreateXmlWithDom(screen, 1).getXml() }) {
			Element root = parse(xml);
			assertEquals("Demo", text(root, "app_name"));
			assertEquals("1", text(root, "app_version"));
			// onclick_id is written as widget_id_clicked and id as screen_id, while keys with no
			// fixed slot, such as t1 and width, become widget entries.
			assertEquals("ok", text(root, "widget_id_clicked"));
			assertEquals("s1", text(root, "screen_id"));
			Map<String, String> widgets = new HashMap<String, String>();
			for (int i = 0; i < root.getElementsByTagName("widget").getLength(); i++) {
				Element w = (Element) root.getElementsByTagName("widget").item(i);
				// Widgets go into a map, so their order in the XML does not matter.
				widgets.put(text(w, "widget_id"), text(w, "widget_data"));
			}
			Map<String, String> expected = new HashMap<String, String>();
			expected.put("t1", "hello");
			expected.put("width", "world");
			assertEquals(expected, widgets);
		}
	}

	/**
	 * APPS has no closing tag so each test can append CHART or not before closing main; Calc
	 * appears twice on purpose.
	 */
	private static final String APPS = "<main><type>appdetails</type>"
			+ "<app_details><app_name>Calc</app_name><app_version>1</app_version></app_details>"
			+ "<app_details><app_name>Notes</app_name><app_version>2</app_version></app_details>"
			+ "<app_details><app_name>Calc</app_name><app_version>3</app_version></app_details>";
	/**
	 * A reply naming a global chart file makes the activity wait for that file's data before it
	 * forwards anything.
	 */
	private static final String CHART = "<global_chart_data><global_chart_file_name>x.svg</global_chart_file_name>"
			+ "<global_chart_file_size>3</global_chart_file_size></global_chart_data>";

	@Test
	public void appListWithoutChartsIsForwardedToTheSpinnerAtOnce() {
		AppDetailsActivity act = startAppDetails(APPS + "</main>");
		assertForwarded(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void withGlobalChartsNothingStartsUntilSetdata() {
		AppDetailsActivity act = startAppDetails(APPS + CHART + "</main>");
		assertNull(shadowOf(act).getNextStartedActivity());

		// setdata hands over the chart bytes, and only then is SpinnerActivity started.
		act.setdata("chart saved".getBytes(StandardCharsets.UTF_8));
		assertForwarded(shadowOf(act).getNextStartedActivity());
	}

	/**
	 * Passes the reply in the "appXml" extra and runs the activity through setup, so it parses the
	 * reply at once.
	 */
	private static AppDetailsActivity startAppDetails(String xml) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class);
		in.putExtra("appXml", xml);
		return Robolectric.buildActivity(AppDetailsActivity.class, in).setup().get();
	}

	@SuppressWarnings("deprecation")
	private static void assertForwarded(Intent next) {
		assertEquals(SpinnerActivity.class.getName(), next.getComponent().getClassName());
		// The name list starts with a prompt and keeps the duplicate Calc, while version keys join
		// name and version, so Calc1 and Calc3 both survive.
		assertEquals(Arrays.asList("Select an Application", "Calc", "Notes", "Calc"),
				next.getStringArrayListExtra("name"));
		Map<String, String> ver = new HashMap<String, String>();
		ver.put("Select", "Select");
		ver.put("Calc1", "1");
		ver.put("Notes2", "2");
		ver.put("Calc3", "3");
		assertEquals(ver, next.getSerializableExtra("version"));
		// Masking with both flags checks that each is set while ignoring any other flags.
		int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(task, next.getFlags() & task);
	}

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/**
	 * Reads the first matching element only; a missing tag leaves item(0) null and the call fails
	 * with a NullPointerException.
	 */
	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}
}

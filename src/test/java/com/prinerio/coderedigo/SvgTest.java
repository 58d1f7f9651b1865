/*
 * Checks SVG handling under native graphics, with files in a TemporaryFolder. One test points the
 * static WidgetDisplayActivity.chart_dir_path at a folder holding pie.svg, then parses a script
 * that places a 200 x 100 chart named pie. It checks the rendered bitmap's size and colour and
 * that the file on disk got the widget's width and height. The other test calls
 * Modifysvg.change_width_and_height directly, on a real file and on a path that does not exist.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.libsvg.SvgDrawable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgTest {

	/**
	 * The width is double-quoted and the height single-quoted, so the later check for '10' shows
	 * that both quoting styles are replaced.
	 */
	private static final String RED_SQUARE = "<?xml version=\"1.0\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\" "
			+ "width=\"10\" height='10' viewBox=\"0 0 10 10\"><rect width=\"10\" height=\"10\" fill=\"#ff0000\"/></svg>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void chartWidgetShowsItsSvgAtTheWidgetSize() throws Exception {
		File charts = tmp.newFolder("chart");
		File pie = new File(charts, "pie.svg");
		Files.write(pie.toPath(), RED_SQUARE.getBytes(StandardCharsets.UTF_8));
		// Set before the activity is built and the script parsed, so the chart is looked up in the
		// temporary folder.
		WidgetDisplayActivity.chart_dir_path = charts.getPath() + File.separator;
		WidgetDisplayActivity act = Robolectric.buildActivity(WidgetDisplayActivity.class).setup().get();
		Canvas can = AppRun.parse(
				"can = Canvas.new(480,800)\nc = Chart.new(200,100)\nc.set(setChart,\"pie\")\n"
						+ "can.add(c,10,20)\ncan.display()\n");

		// The measure and layout pass gives the ImageView bounds, and SvgDrawable.getBitmap
		// renders at the size of those bounds (1 x 1 while they are empty), so the 200 x 100
		// checks depend on it.
		RelativeLayout screen = can.Canvas_display(act, act);
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);

		ImageView chart = (ImageView) can.rel.getChildAt(0);
		Bitmap drawn = ((SvgDrawable) chart.getDrawable()).getBitmap();
		assertEquals(200, drawn.getWidth());
		assertEquals(100, drawn.getHeight());
		// Pixel (190, 90) is red only if the square was stretched over the full width; a 100 x 100
		// fit centred in 200 x 100 would span x 50 to 150 and leave x 190 empty.
		assertEquals(Color.RED, drawn.getPixel(190, 90));
		// The chart file on disk is rewritten with the widget's size, placed before the xmlns
		// attribute.
		assertTrue(new String(Files.readAllBytes(pie.toPath()), StandardCharsets.UTF_8)
				.contains("<svg width=\"200\" height=\"100\" xmlns="));
	}

	@Test
	public void modifysvgRewritesTheSizeAndLeavesAMissingFileAlone() throws Exception {
		File icon = tmp.newFile("icon.svg");
		Files.write(icon.toPath(), RED_SQUARE.getBytes(StandardCharsets.UTF_8));

		Modifysvg.change_width_and_height(icon.getPath(), 64, 32);
		// The missing path must neither throw nor create the file, as the last assertion checks.
		Modifysvg.change_width_and_height(new File(tmp.getRoot(), "missing.svg").getPath(), 64, 32);

		String svg = new String(Files.readAllBytes(icon.toPath()), StandardCharsets.UTF_8);
		// The prolog stays in place, and the root svg tag now starts with the new width and height
		// instead of the old ones.
		assertTrue(svg.startsWith("<?xml version=\"1.0\"?>\n<svg width=\"64\" height=\"32\" xmlns="));
		// The viewBox and the sizes of child elements stay as they were; only the root's
		// attributes change.
		assertTrue(svg.contains("viewBox=\"0 0 10 10\"><rect width=\"10\" height=\"10\""));
		assertFalse(svg.contains("'10'"));
		assertFalse(new File(tmp.getRoot(), "missing.svg").exists());
	}
}

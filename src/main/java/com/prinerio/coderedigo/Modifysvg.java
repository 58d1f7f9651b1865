package com.prinerio.coderedigo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// fits an svg file to a widget by writing its size on the root svg element

public class Modifysvg {

	/**
	 * Matches the first "<svg" tag through its first ">"; \b keeps out longer names such as
	 * "<svgx".
	 */
	private static final Pattern SVG_TAG = Pattern.compile("<svg\\b[^>]*>");
	/**
	 * Needs white space before the name, so "stroke-width" is left alone; only quoted values are
	 * matched.
	 */
	private static final Pattern SIZE_ATTR = Pattern.compile("\\s(width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*')");

	/**
	 * Replaces the width and height of the root svg element. A missing file is reported, not
	 * thrown.
	 */
	public static void change_width_and_height(String file, int width, int height) {
		File svgfile = new File(file);
		if (!svgfile.isFile()) {
			System.out.println("svg file not found: " + file);
			return;
		}
		try {
			byte[] data = new byte[(int) svgfile.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(svgfile));
			in.readFully(data);
			in.close();
			String svg = new String(data, "UTF-8");
			Matcher root = SVG_TAG.matcher(svg);
			// With no svg tag the file is left unchanged.
			if (!root.find())
				return;
			// With 200 by 100, <svg width="10" viewBox="0 0 1 1"> becomes <svg width="200"
			// height="100" viewBox="0 0 1 1">.
			String tag = SIZE_ATTR.matcher(root.group()).replaceAll("")
					.replaceFirst("<svg", "<svg width=\"" + width + "\" height=\"" + height + "\"");
			FileOutputStream out = new FileOutputStream(svgfile);
			// Everything outside the root tag is written back as it was.
			out.write((svg.substring(0, root.start()) + tag + svg.substring(root.end())).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * A SAX handler that parses its XML string inside the constructor, building one UIData per
 * app_details element (name, version) and one Global_chart_data per global_chart_data element
 * (file name, size). All element text goes into the single builder sb, which is replaced at each
 * start tag of interest and emptied at each end tag. Parse and I/O errors are only printed, so the
 * lists keep whatever was built before the failure.
 */
package com.prinerio.coderedigo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ApplicationParser extends DefaultHandler {

	List<UIData> apps;
	String xmlText;
	boolean screen = false;
	boolean isAccumulating = false;
	UIData tmp_wid;
	private Global_chart_data tmp_chartid;
	private List<Global_chart_data> charts = null;

	public ApplicationParser(String xmlText) {
		super();
		this.xmlText = xmlText;
		apps = new ArrayList<UIData>();
		charts = new ArrayList<Global_chart_data>();
		// Parsing runs here, so printDatas and printChartDatas return filled lists right after
		// construction.
		parseDocument();
		printDatas();
	}

	private void parseDocument() {

		// get a factory
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {

			// get a new instance of parser
			SAXParser sp = spf.newSAXParser();

			// parse the xml string and also register this class for call backs
			InputStream stream = new ByteArrayInputStream(
					xmlText.getBytes("UTF-8"));

			sp.parse(new InputSource(stream), this);

		} catch (SAXException se) {
			se.printStackTrace();
			System.out.println("SAXException : xml not well formed");
		} catch (IOException ie) {
			ie.printStackTrace();
			System.out.println("IO error");
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}

	}

	// External entities are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		// Every entity reference resolves to empty text instead of being fetched.
		return new InputSource(new StringReader(""));
	}

	List<UIData> printDatas() {
		for (UIData it : apps) {
		}
		// Returns the list the handler fills, not a copy.
		return apps;
	}

	// Event Handlers
	@Override
	public void startElement(String uri, String localName, String elementName,
			Attributes attributes) throws SAXException {

		// Parent tags also create the item that later child end tags write into, so each child
		// must appear inside its parent.
		if (elementName.equalsIgnoreCase("app_details")) {
			sb = new StringBuilder();
			isAccumulating = true;
			tmp_wid = new UIData();
		} else if (elementName.equalsIgnoreCase("app_name")) {
			sb = new StringBuilder();
			isAccumulating = true;
		} else if (elementName.equalsIgnoreCase("app_version")) {
			sb = new StringBuilder();
			isAccumulating = true;
		} else if (elementName.equalsIgnoreCase("global_chart_data")) {
			sb = new StringBuilder();
			isAccumulating = true;
			tmp_chartid = new Global_chart_data();
		}else if (elementName.equalsIgnoreCase("global_chart_file_name")) {
			sb = new StringBuilder();
			isAccumulating = true;
		}else if (elementName.equalsIgnoreCase("global_chart_file_size")) {
			sb = new StringBuilder();
			isAccumulating = true;

	}

}

@Override
public void endElement(String uri, String localName, String element)
		throws SAXException {

	// Element names are compared ignoring case, and each end tag moves the collected text into the
	// current item.
	if (element.equalsIgnoreCase("app_details")) {
		apps.add(tmp_wid);
		isAccumulating = false;
		sb.delete(0, sb.length());

	}
	if (element.equalsIgnoreCase("app_name")) {
		tmp_wid.setAppName(sb.toString());

		isAccumulating = false;
		sb.delete(0, sb.length());

	}
	if (element.equalsIgnoreCase("app_version")) {
		tmp_wid.setAppVersion(sb.toString());
		isAccumulating = false;
		sb.delete(0, sb.length());

	}
	
	if (element.equalsIgnoreCase("global_chart_data")) {
		charts.add(tmp_chartid);
		isAccumulating = false;
		sb.delete(0, sb.length());

	}
	if (element.equalsIgnoreCase("global_chart_file_name")) {
		tmp_chartid.setChartfilename(sb.toString());
		isAccumulating = false;
		sb.delete(0, sb.length());

	}
	if (element.equalsIgnoreCase("global_chart_file_size")) {
		// A blank or non-numeric size makes Integer.parseInt throw NumberFormatException, which
		// none of parseDocument's catch blocks handle, so it escapes the constructor.
		tmp_chartid.setChartsize(Integer.parseInt(sb.toString()));
		isAccumulating = false;
		sb.delete(0, sb.length());

	}

}

private StringBuilder sb;

@Override
public void characters(char[] ac, int i, int j) throws SAXException {
	// SAX may deliver one text node in several chunks, so each chunk is appended. Text arriving
	// after an end tag is skipped until the next start tag of interest.
	if (sb != null && isAccumulating)
		for (int k = i; k < i + j; k++) {
			sb.append(ac[k]);
		}

}

public List<Global_chart_data> printChartDatas() {
	// Returns the live chart list filled during parsing.
	return charts;
}

}

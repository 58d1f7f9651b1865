/*
 * Parses one XML reply with SAX as soon as it is built, collecting a UIData for each widget
 * element and a ChartData for each chart_data element, plus the portrait and landscape interpreter
 * code inside screen_data. startElement resets the text buffer, sets flags and creates the current
 * object; characters gathers text; endElement stores that text into the current object or into
 * static fields and adds finished objects to their lists. The static screen and application fields
 * are shared by all instances and keep their last values.
 */
package com.prinerio.coderedigo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// converts Input to a List of UIData and ChartData

public class WidgetParser extends DefaultHandler
{
 boolean screen=false; 
 /**
  * Created only when portrait or landscape starts inside screen_data; until then they are null, so
  * the matching print method needs such an element in the document.
  */
 private StringBuffer portrait_interpreter_code=null, landscape_interpreter_code=null;
 private StringBuffer widget_data=null;
 boolean portrait_interpreter=false, landscape_interpreter=false, screen_data=false;
 boolean widget_tag_found=false, widget_data_flag=false, chart_tag_found=false, chart_data_flag=false;
 /**
  * Also replaced on input_widget_data, but only a widget end tag adds it to the list.
  */
 UIData tmp_wid;
 private UIData app_wid;
 private ChartData tmp_chartid;
 private StringBuffer chart_data;
 private boolean partial_data=false;
 /**
  * Static, so a later parse that lacks these elements leaves the previous values in place.
  */
 public static String screen_id= null;
 public static String application_name=null, application_version=null;
 public static boolean login_screen=false;
 // Attributes
 String tmpValue,xmlText;
 List<UIData> widgets;
 List<ChartData> charts;
 
/**
 * Parses the XML text right away.
 */
public WidgetParser(String xmlText) {
 this.xmlText = xmlText;
  widgets = new ArrayList<UIData>();
  charts = new ArrayList<ChartData>();
  parseDocument();
  printDatas();
 }

//Parse the xml
 private void parseDocument() {
	//get a factory
	SAXParserFactory spf = SAXParserFactory.newInstance();
	try {
		// Turning off external entities stops entity references from loading outside content; a
		// parser without these features is used as it is.
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (Exception e) {
		// parser does not support these features
	}
	try {
		//get a new instance of parser
		SAXParser sp = spf.newSAXParser();
		 InputStream xmlStream = new ByteArrayInputStream(xmlText.getBytes("UTF-8"));
		//parse the file and also register this class for call backs
		 sp.parse( new InputSource(xmlStream) , this);
	}catch(SAXException se) {
		// A malformed document leaves both lists null, so callers of printDatas and printCharts
		// must check for null; IO and configuration errors keep the lists, possibly partly filled.
		widgets=null;
		charts=null;
	}catch(IOException ie) {
		ie.printStackTrace();
	}catch(ParserConfigurationException pce) {
		pce.printStackTrace();
	}

 }

// accessors for the parsed data
 List<UIData> printDatas(){
	 return widgets;
 }
 List<ChartData> printCharts(){
	 return charts;
 }
 String printPortraitInterpreter(){
	 return portrait_interpreter_code.toString();
 }
 String printLandscapeInterpreter(){
	 return landscape_interpreter_code.toString();
 }
 boolean is_partial_data(){
	 return partial_data;
 }
 //Event Handlers
 public void startElement(String uri, String localName, String elementName, Attributes attributes) throws SAXException {
	// Emptying tmpValue at every start tag means an end tag sees only text after the last child
	// started, so values are read from leaf elements.
	tmpValue = "";
	// reset
	if(elementName.equalsIgnoreCase("input_widget_data")){
		screen=true;
		tmp_wid = new UIData();
	}
	else if(elementName.equalsIgnoreCase("screen_data"))
		screen_data=true;
	else if(elementName.equalsIgnoreCase("portrait")){
		// portrait and landscape collect code only inside screen_data.
		if(screen_data){
			portrait_interpreter_code = new StringBuffer();
			portrait_interpreter=true;
		}
	}
	else if(elementName.equalsIgnoreCase("landscape")){
		if(screen_data){
			landscape_interpreter_code = new StringBuffer();
			landscape_interpreter=true;
		}
	}
	else if(elementName.equalsIgnoreCase("widget")){
		widget_tag_found=true;
		tmp_wid = new UIData();
	}
	else if(elementName.equalsIgnoreCase("chart_data"))
	{
		chart_tag_found=true;
		tmp_chartid = new ChartData();
	}
	else if(elementName.equalsIgnoreCase("widget_data_file_size"))
		widget_data_flag=true;
	else if(elementName.equalsIgnoreCase("chart_data_file_size"))
		chart_data_flag=true;
 }
 public void endElement(String uri, String localName, String element) throws SAXException {
	 // first non- widget_tags
	 if(element.equalsIgnoreCase("screen_id"))
		 screen_id=tmpValue;
	 else if(element.equalsIgnoreCase("partial_data")){
		 // An element with no text leaves tmpValue empty, which counts as false.
		 if(tmpValue.equals("true"))
			 partial_data=true;
		 else
			 partial_data=false;
	 }
	 else if(element.equalsIgnoreCase("login_screen")){
		 if(tmpValue.equals("true"))
			 login_screen=true;
		 else
			 login_screen=false;
	 }
	 else if(element.equalsIgnoreCase("application_name"))
		 application_name=tmpValue;
	 else if(element.equalsIgnoreCase("application_version"))
		 application_version=tmpValue;
	 else if(element.equalsIgnoreCase("screen_data"))
		 screen_data=false;
	 else if(element.equalsIgnoreCase("portrait")){
			if(screen_data){
				portrait_interpreter=false;
			}
		}
		else if(element.equalsIgnoreCase("landscape"))
		{
			if(screen_data)
			{
				landscape_interpreter=false;	
			}
		}
	 else if(element.equalsIgnoreCase("widget")){
		 widgets.add(tmp_wid);
		 widget_tag_found=false;
	 }
	 else if(element.equalsIgnoreCase("chart_data")){
		 charts.add(tmp_chartid);
		 chart_tag_found=false;
	 }
	 else if(widget_tag_found){
		 if(element.equalsIgnoreCase("widget_id"))
			 tmp_wid.setWidgetID(tmpValue);
		 else if(element.equalsIgnoreCase("widget_data_file_size")){
			 // The size text must be a plain integer; parseInt throws on anything else, including
			 // surrounding whitespace.
			 tmp_wid.setWidgetDataSize((Integer.parseInt(tmpValue)));
			 widget_data_flag=false;
		 }
		 else if(element.equalsIgnoreCase("widget_data_file_name")){
			 tmp_wid.setFileName(tmpValue);
		 }
	 }
	 else if(chart_tag_found){
		 if(element.equalsIgnoreCase("chart_id"))
			 tmp_chartid.setChartID(tmpValue);
		 else if(element.equalsIgnoreCase("chart_data_file_size"))
			 tmp_chartid.setWidgetDataSize((Integer.parseInt(tmpValue)));
		 else if(element.equalsIgnoreCase("chart_file_name"))
			 tmp_chartid.setFileName(tmpValue);
	 }
 }
 public void characters(char[] ch, int start, int length) throws SAXException {
     // SAX may split one text node across several calls, so each piece is appended to tmpValue,
     // which every start tag empties, and to the code buffers.
     String piece = new String(ch, start, length);
     tmpValue += piece;
     // Code keeps its original whitespace and includes text of any nested elements, since only
     // tmpValue is reset at start tags.
     if(screen_data){
		if(portrait_interpreter){
			portrait_interpreter_code.append(piece);
		}
	 }
     if(screen_data){
    	 if(landscape_interpreter){
    		 landscape_interpreter_code.append(piece);
    	 }
	 }
 }

}

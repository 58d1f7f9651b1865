/*
 * Holds every display property of one on-screen widget and fills them from "key,value" strings,
 * one key per call to set. A new Widget starts with the defaults set in the constructor. setId
 * must come before any set call whose value names a data file, because such files are looked up as
 * id + "." + value inside WidgetDisplayActivity.dir_path through dataFilePath. Text read from
 * files, group text and the field pattern build up over several calls, while the other fields are
 * overwritten. File errors are printed and leave the fields as they were.
 */
package com.prinerio.coderedigo;

import android.view.Gravity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/*
 * This class represents all on-screen widgets.
 * For reducing classes, it uses lot of variables. Take care when adding new variable feature.
 */
class Widget
{   
 String text, bgimage, id;
 String grouptext="";
 int orientation;
 int myheight, mywidth;
 /**
  * Flags filled from "true"/other values by set; all start false in the default constructor.
  */
 boolean labeltype, header, lv_clickable, lv_divider, selected, partial_dynamic, timezone;
 float font_size;
 /**
  * ARGB colour ints; set forces the alpha byte to ff for both.
  */
 Integer bgcolor, fontcolor;
 public static final int HORIZONTAL=0, VERTICAL=1;
 boolean encoding=false;	// For Edit Text
 /**
  * Raw value of the nooftextviews key, "1" by default.
  */
 String nooftv;
 public String pattern=null;
 public ArrayList<String> spinnerArray;
 /**
  * chart_name_static comes from a quoted setChart value, chart_name_dynamic from an unquoted one;
  * alignment stays null unless align names center, left or right.
  */
 protected String chart_name_static=null, chart_name_dynamic=null, upload_file_name=null, alignment; // static and dynamic chart names
 protected byte[] buffer_binary_data=null;
 /**
  * binary_data_file keeps the full path of the encoded file, while buffer_binary_data holds its
  * decoded bytes.
  */
 protected String binary_data_file=null, binary_data_filetype="png"; // Binary Data Variables
 protected String url_name=null;
 protected boolean setfocus, backbutton, afterloginscr;
 protected int keyboard_type;
 /**
  * Both halves of a setTimerval value "timerval:timerinterval", 0 until set.
  */
 protected long timerinterval, timerval;
 protected int numberofrb=2, slidingside;
 int topmargin, leftmargin, autorefresh;
 protected NavigationDrawer navigation_drawer=null;
 protected String drawer_screen_id=null;
 
public Widget()	// default constructor
{
	this.text="";
	this.grouptext="";
	this.id="";
	// 0 has a zero alpha byte, so the background is transparent until a bgcolor key arrives.
	this.bgcolor=0;
	this.selected=false;
	this.orientation=VERTICAL;
	this.font_size=10;	// default font size
	this.encoding=false;
	this.timezone=false;
	this.labeltype=false;
	this.header=false;
	this.lv_clickable=false;
	this.lv_divider=false;
	this.nooftv="1";
	this.spinnerArray=new ArrayList<String>();		// prepare list for storing spinner contents
	this.pattern=null;
	this.fontcolor=0xff000000; // ALpha + BLACK color
	this.chart_name_static=null;
	this.chart_name_dynamic=null;
	this.upload_file_name=null;
	this.binary_data_file=null;
	this.buffer_binary_data=null;
	this.binary_data_filetype="png";
	this.autorefresh=0;
	this.url_name=null;
	this.alignment=null;
	this.partial_dynamic=false;
	this.backbutton=true;
	this.afterloginscr=false;
	this.keyboard_type=0;
	this.timerinterval=0;
	this.timerval=0;
	this.numberofrb=2;
	this.slidingside=Gravity.START;
	this.navigation_drawer=null;
	this.drawer_screen_id=null;
}

public Widget(int w, int h)
{
	// Runs the default constructor first so every default is in place before the size is stored;
	// callers pass width, then height.
	this();
	myheight=h;
	mywidth=w;
}


/**
 * Applies one key,value pair. Keys are matched case-sensitively and an unknown key changes
 * nothing; e.g. "fontsize,14" sets font_size to 14.0 and touches no other field.
 */
public void set(String data)
{
	String [] parms = data.split(",", 2);
	// The split stops at the first comma, so the value may itself contain commas; with a limit of
	// 2 the array has one or two parts, so the loop body runs at most once with i = 0, and input
	// without a comma is ignored.
	if ( parms.length % 2 == 0 ) // there will only ever be an even number of parms
	{
		for (int i = 0; i < parms.length; i+=2)
		{
		   if(parms[i].equals("setAutorefresh")==true)	// Auto Refresh time
		   {
			  // A non-numeric value throws NumberFormatException out of set.
			  this.autorefresh = new Integer(parms[i+1]).intValue();
		   }
		   else if(parms[i].equals("backbutton")==true){
			   String tmp_back=new String(parms[i+1]);
			   if(tmp_back.equalsIgnoreCase("true"))
			   		this.backbutton=true;
			   else
				   this.backbutton=false;
		   }
		   else if(parms[i].equals("drawerscreenid")==true){
			   this.drawer_screen_id=new String(parms[i+1]);
		   }
		   else if(parms[i].equals("afterloginscreen")==true){
			   String tmp_back=new String(parms[i+1]);
			   if(tmp_back.equalsIgnoreCase("true"))
			   		this.afterloginscr=true;
			   else
				   this.afterloginscr=false;
		   }
		   else if(parms[i].equals("setTimerval")==true){
			// format is timerval:timerinterval
			   String [] timerstring;
			   String text1 = reverse_modify(new String(parms[i+1]));		// because "" is included(name of file)
			   // A quoted value holds the timer inline; anything else is a file suffix whose first
			   // line holds it.
			   if(text1.startsWith("\""))
			   {
				   if(text1.endsWith("\""))
					   text1=text1.substring(0,text1.length()-1);
				   if(text1.equalsIgnoreCase("0:0")){
					   timerval=0;
					   timerinterval=0;
				   }
				   else{
					   // Example: "\"5:30\"" loses its trailing quote, the text after the first
					   // quote is "5:30", so timerval is 5 and timerinterval 30.
					   timerstring=text1.split("\"",2)[1].split(":", 2);
					   timerval=new Integer(timerstring[0]).intValue();
					   timerinterval=new Integer(timerstring[1]).intValue();
				   }
			   }
			   else
			   {
				   try
				   {
				    // dataFilePath throws FileNotFoundException for a name resolving outside the
				    // data directory, which is caught below like a missing file.
				    String infile_name= dataFilePath(id+"."+text1);
				    // Open the file
				    FileInputStream fstream = new FileInputStream(infile_name);
				    // Get the object of DataInputStream
				    DataInputStream in = new DataInputStream(fstream);
				    BufferedReader br = new BufferedReader(new InputStreamReader(in));
				    // Only the first line is used; an empty file counts as 0:0.
				    String texttimer= br.readLine();	// read first line only
				    br.close();
				    if(texttimer == null || texttimer.equalsIgnoreCase("0:0")){
						   timerval=0;
						   timerinterval=0;
					   }
					   else{
						   timerstring=texttimer.split(":", 2);
						   timerval=new Integer(timerstring[0]).intValue();
						   timerinterval=new Integer(timerstring[1]).intValue();
					   }
				   }
				    catch (FileNotFoundException e) {e.printStackTrace();} // file not found
				    catch (IOException e) {	e.printStackTrace();}
			   }
		   }
		   if(parms[i].equals("setChart")==true)	// Set the chart name
		   {
			   String text = new String(parms[i+1]);
			   if(text.startsWith("\""))
			   {
				   // The name is the text between the first two quotes, e.g. "\"sales\"" gives
				   // "sales"; no unescaping is done for chart names.
				   this.chart_name_static=text.split("\"")[1];
			   }
			   else
			   {
				   this.chart_name_dynamic=text;
			   }
		   }
		   if(parms[i].equals("setEncoding")==true)	// Set Encoding
		   {
			   String tmp_encoding = new String(parms[i+1]);
			   // Only "true" in any letter case turns a flag on; any other value turns it off. The
			   // same rule holds for every boolean key below.
			   if(tmp_encoding.equalsIgnoreCase("true"))
				   this.encoding=true;
			   else
				   this.encoding=false;
		   }
		   if(parms[i].equals("setKeyboardtype")==true)	// Set Keyboard TYPE
		   {
			   // parseInt throws NumberFormatException on non-numeric text, here and for
			   // setnumberofrb.
			   this.keyboard_type = Integer.parseInt(new String(parms[i+1]));
		   }
		   if(parms[i].equals("setnumberofrb")==true)	// Set Number of RadioButtons
		   {
			   this.numberofrb = Integer.parseInt(new String(parms[i+1]));
		   }
		   if(parms[i].equals("timezone")==true)	// Set Timezone
		   {
			   String tmp_encoding = new String(parms[i+1]);
			   if(tmp_encoding.equalsIgnoreCase("true"))
				   this.timezone=true;
			   else
				   this.timezone=false;
		   }
		   if(parms[i].equals("labeltype")==true)	// Set Label Type
		   {
			   String type = new String(parms[i+1]);
			   if(type.equalsIgnoreCase("true"))
				   this.labeltype=true;
			   else
				   this.labeltype=false;
		   }
		   if(parms[i].equals("headerEnabled")==true)
		   {
			   String type = new String(parms[i+1]);
			   if(type.equalsIgnoreCase("true"))
				   this.header=true;
			   else
				   this.header=false;
		   }
		   if(parms[i].equals("nooftextviews")==true)
		   {
			   String type = new String(parms[i+1]);
			   if(type!=null)
				   this.nooftv=type;
			   else
				   this.nooftv="1:100";
		   }
		   if(parms[i].equals("lvclickable")==true)
		   {
			   String clickable = new String(parms[i+1]);
			   if(clickable.equalsIgnoreCase("true"))
				   this.lv_clickable=true;
			   else
				   this.lv_clickable=false;
		   }
		   if(parms[i].equals("lvdividerEnabled")==true)
		   {
			   String clickable = new String(parms[i+1]);
			   if(clickable.equalsIgnoreCase("true"))
				   this.lv_divider=true;
			   else
				   this.lv_divider=false;
		   }
		   if(parms[i].equals("align")==true)	// Alignment of label ( center, left or right )
		   {
			   String alig = new String(parms[i+1]);
			   if(alig.equalsIgnoreCase("center"))
				   this.alignment="center";
			   else if(alig.equalsIgnoreCase("left"))
				   this.alignment="left";
			   else if(alig.equalsIgnoreCase("right"))
				   this.alignment="right";
		   }
		   if(parms[i].equals("setfieldpattern")==true)	// Pattern to be applied on EditText
		   {
			   String text1 = new String(parms[i+1]);
			   // A value of "null" in any case is skipped, and a quoted value reaches no branch,
			   // so only an unquoted file suffix loads a pattern.
			   if((text1!=null)&&(!text1.equalsIgnoreCase("null")))
			   {
				   if(!text1.startsWith("\""))
				   {
						try
						{
					     String infile_name= dataFilePath(id+"."+text1);
					     // Open the file
					     FileInputStream fstream = new FileInputStream(infile_name);
					     // Get the object of DataInputStream
					     DataInputStream in = new DataInputStream(fstream);
					     BufferedReader br = new BufferedReader(new InputStreamReader(in));
					     byte b[]=new byte[1024];
					     String strLine =null;
					     int length=1024;
					     // Reads raw bytes straight from fstream in 1024-byte chunks, each decoded
					     // with the platform charset; br is kept only so closing it closes the
					     // whole stream chain.
					     while((length=fstream.read(b))>0)
					     {
					            strLine=new String(b,0,length);
					            // pattern starts as null, so the first chunk replaces it.
					            pattern = (pattern == null) ? strLine : pattern + strLine;
					     }
					     br.close();
					    }
					    catch (FileNotFoundException e) {e.printStackTrace();} // file not found
					    catch (IOException e) {	e.printStackTrace();}
				   }
			   }
		   }
		   if (parms[i].equals("setText")==true)    // Text for a widget
		   {
			  String [] inputdata;
			  String text1 = reverse_modify(new String(parms[i+1]));		// because "" is included(name of file)
			  // Quoted values are inline text that replaces the current text; unquoted ones name a
			  // data file whose content is appended.
			  if(text1.startsWith("\""))
			  {
				  if(text1.endsWith("\""))
					  text1=text1.substring(0,text1.length()-1);
				  // Example: "\"Hello\"" becomes "\"Hello" after the trailing quote is removed,
				  // and splitting at the first quote gives "Hello" as the text.
				  inputdata=text1.split("\"", 2);
				  if(inputdata[1].startsWith("pdf:<?xml"))
					  this.text="No PDF";
				  else if(inputdata[1].startsWith("pdf:http:"))	// for pdf files
				  {
					// Dropping the four characters of "pdf:" leaves url_name starting at "http:".
					this.url_name=inputdata[1].substring("pdf:".length());
					this.text="PDF";
				  }
				  else
					  this.text = inputdata[1];		// get value of field
			  }
			  else
			  {
				   try
				    {
				     String infile_name= dataFilePath(id+"."+text1);
				     // Open the file
				     FileInputStream fstream = new FileInputStream(infile_name);
				     // Get the object of DataInputStream
				     DataInputStream in = new DataInputStream(fstream);
				     BufferedReader br = new BufferedReader(new InputStreamReader(in));
				     char b[]=new char[1024];
				     String strLine =null;
				     int length=1024;
				     while((length=br.read(b))>0)
				     {
				            // The reader decodes across chunks, so a multi-byte character is kept
				            // whole. A "pdf:http:" prefix is only noticed at the start of a chunk.
				            strLine=new String(b,0,length);
				            if(strLine.startsWith("pdf:http:"))	// for pdf files
							  {
								this.url_name=strLine.substring("pdf:".length());
								this.text="PDF";
							  }
				            else
				            {
				            	// File text is appended, so text set by an earlier setText stays
				            	// in front.
				            	this.text += strLine;
				            }
				     }
				     br.close();
				    }
				    catch (FileNotFoundException e) {e.printStackTrace();} // file not found
				    catch (IOException e) {	e.printStackTrace();}
			  }
		   } // setText
		   if(parms[i].equals("setgroupText")==true)    // Text for a group of widgets
		   {
			  String [] inputdata;
			  String text1 = reverse_modify(new String(parms[i+1]));		// because "" is included(name of file)
			  // Group text only grows: each inline value or file line is added with a trailing
			  // newline, so values "A" then "B" give "A\nB\n".
			  if(text1.startsWith("\""))
			  {
				  if(text1.endsWith("\""))
					  text1=text1.substring(0,text1.length()-1);
				  inputdata=text1.split("\"", 2);
				  this.grouptext+= inputdata[1];
				  this.grouptext += "\n";
			  }
			  else
			  {
				   try
				    {
				     String infile_name= dataFilePath(id+"."+text1);
				     // Open the file
				     FileInputStream fstream = new FileInputStream(infile_name);
				     // Get the object of DataInputStream
				     DataInputStream in = new DataInputStream(fstream);
				     BufferedReader br = new BufferedReader(new InputStreamReader(in));
				     String strLine;  //Read File Line By Line
				     while ((strLine = br.readLine()) != null)
				     {
				       this.grouptext+= strLine;
				       if(this.grouptext!=null)
				    	   this.grouptext += "\n";
				     }
				     br.close();
				    }
				    catch (FileNotFoundException e) {e.printStackTrace();} // file not found
				    catch (IOException e) {	e.printStackTrace();}
			  }
		   } // setgroupText
		  
		  if(parms[i].equals("setBinaryData")==true)    // Set Binary Data for an Image
		  {
			  String text1 = new String(parms[i+1]);
			  try
			    {
			  	  String infile_name= dataFilePath(id+"."+text1);
			      FileInputStream fis = new FileInputStream(infile_name);		// read the data file
			      // The whole file is read as base64 text; its length is cast to int for the
			      // buffer size.
			      byte[] buffer = new byte[(int)new File(infile_name).length()];
			      fis.read(buffer);
			      fis.close();
			      binary_data_file=infile_name;
			      buffer_binary_data=uuencode_decode.decodeBase64((new String(buffer)).toString());	// decoded from base64
			      System.out.println("bin buff="+buffer);
			    }
			    catch (FileNotFoundException e) {e.printStackTrace();} // file not found
			    catch (IOException e) {	e.printStackTrace();}
		  }
		  else if(parms[i].equals("setBinaryFiletype")==true)
		  {
			  this.binary_data_filetype = new String(parms[i+1]);		// file type of the binary data, png by default
			  System.out.println("type="+this.binary_data_filetype);
		  }
		  else if (parms[i].equals("bgcolor")==true)   // background color
		   {
			   // Example: "0x00ff00" becomes "00ff00", parses to 0x00FF00 and is ORed to
			   // 0xFF00FF00, so any alpha digits given are overridden; non-hex text throws
			   // NumberFormatException.
			   String hexvalue = parms[i+1].substring(2);		// remove two alphabets e.g. 0x	
			   this.bgcolor = Integer.parseInt(hexvalue, 16);
			   this.bgcolor = (0xff000000 | this.bgcolor);      // make the color opaque
		   }
		   else if(parms[i].equals("fontcolor")==true)  // font color
		   {
			   String hexvalue = parms[i+1].substring(2);		// remove two alphabets e.g. 0x	
			   // Same two-character prefix removal and forced opacity as bgcolor.
			   this.fontcolor = Integer.parseInt(hexvalue, 16);
			   this.fontcolor = (0xff000000 | this.fontcolor);
		   }
		   else if (parms[i].equals("bgimage")==true)  // background image
		   {
			   this.bgimage = parms[i+1];
		   }
		   else if (parms[i].equals("selected")==true)
		   {
			   String true_or_false = parms[i+1];
			   if( true_or_false.equalsIgnoreCase("true") )
				   this.selected = true;
			   else
				   this.selected = false;
		   }
		   else if(parms[i].equals("partialDynamic")==true)
		   {
			   String true_or_false = parms[i+1];
			   if( true_or_false.equalsIgnoreCase("true") )
				   this.partial_dynamic = true;
			   else
				   this.partial_dynamic = false;
		   }
		   else if (parms[i].equals("setFocus")==true)
		   {
			   String true_or_false = parms[i+1];
			   if( true_or_false.equalsIgnoreCase("true") )
				   this.setfocus = true;
			   else
				   this.setfocus = false;
		   }
		   else if (parms[i].equals("orientation")==true)
		   {
			   String ori = parms[i+1];
			   if(ori.equalsIgnoreCase("horizontal"))
			   {
				   this.orientation = HORIZONTAL;
			   }
			   else
			   {
				   this.orientation = VERTICAL; // anything else is VERTICAL
			   }
		   }
		   else if(parms[i].equals("sliding")==true)
		   {
			   String ori = parms[i+1];
			   // Only "right" in any case picks Gravity.END; every other value, including "left",
			   // gives Gravity.START.
			   if(ori.equalsIgnoreCase("RIGHT"))
				   this.slidingside=Gravity.END;
			   else
				   this.slidingside=Gravity.START;
		   }
		   else if (parms[i].equals("fontsize")==true)     // font size
		   {
			   // The size must be integer text such as "14"; "12.5" throws NumberFormatException.
			   int sizeofwidget = new Integer(parms[i+1]).intValue();
			   this.font_size = new Float(sizeofwidget);
		   }
		}
	}
}


/**
 * Must run before set calls that load files, because each file name is built from id.
 */
public void setId(String id_val)
{
 this.id=id_val;
}

private static String dataFilePath(String name) throws IOException
{
 String dir = WidgetDisplayActivity.dir_path;
 String path = dir + name;
 // The base is the canonical parent of dir + "x", which is dir itself when dir ends with a
 // separator; canonical form resolves ".." and symbolic links.
 File base = new File(dir + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
 String prefix = base.getPath();
 // The trailing separator keeps a sibling such as "/data/files2" from matching the base
 // "/data/files".
 if(!prefix.endsWith(File.separator))
	 prefix += File.separator;
 // Example: with dir "/data/files/", "w1.txt" resolves to "/data/files/w1.txt" and passes, while
 // "../w1.txt" resolves to "/data/w1.txt" and throws. The unresolved path is what gets returned.
 if(!new File(path).getCanonicalPath().startsWith(prefix))
	 throw new FileNotFoundException(name);
 return path;
}

public String toString()
{
	return "Widget";
}

/**
 * Backslash pairs are collapsed first, then escaped quotes, so \"abc\" becomes "abc".
 */
public static String reverse_modify(String name)	// unescapes backslashes and quotes
{
String temp=name.replace("\\\\", "\\");
 temp=temp.replace("\\\"", "\"");
 return temp;
}
}

/*
 * Builds XML text with Android's XmlPullParser serializer and keeps the latest result in data for
 * getXml. createDisplayedData turns a map of one screen's values into a main document holding the
 * app fields, the clicked widget id and a screen element with one widget entry per remaining key.
 * create writes a flat document from parallel tag and value lists. On an IllegalArgumentException
 * both methods show a non-cancelable dialog on the UI thread of the given MainActivity, whose
 * button finishes that activity; other failures are only logged, and data keeps its previous
 * value.
 */
package com.prinerio.coderedigo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class CreateXml {
	String data;
	ArrayList<String> tags;
	ArrayList<String> value;
	private MainActivity t_act;
	int val;
	
	/**
	 * create receives the fields tags, value and val as they stand when the constructor runs;
	 * later calls to setTags, setValue and setVal only matter for a later create call.
	 */
	public CreateXml(MainActivity tst) {
        t_act = tst;
    
            create(tags,value,val);
     
	}
	

   
    /**
     * Returns null until a create or createDisplayedData call has written a whole document.
     */
    String getXml( ) {
    	return data;
    	
    }

    public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}


	public ArrayList<String> getValue() {
		return value;
	}



	public void setValue(ArrayList<String> value) {
		this.value = value;
	}



	public int getVal() {
		return val;
	}



	public void setVal(int val) {
		this.val = val;
	}
	
	
	

    /**
     * Every value is cast to String, so a map holding another type throws ClassCastException,
     * which ends in the generic catch with nothing written to data.
     */
    void createDisplayedData(HashMap<String, ?> hmap) {
    	try {
    		// create a new XmlSerializer
    		XmlSerializer xmlSerializer = Xml.newSerializer();
    		java.io.StringWriter writer = new StringWriter();
    		 
    		xmlSerializer.setOutput(writer);
    		xmlSerializer.startDocument(null, Boolean.valueOf(true));
    		xmlSerializer.setFeature(
    		    "http://xmlpull.org/v1/doc/features.html#indent-output", true);
    		
    		
    		xmlSerializer.startTag(null, "main");
    		
    		
    		xmlSerializer.startTag(null, "app_name");
    		xmlSerializer.text((String) hmap.get("app_name"));
            xmlSerializer.endTag(null, "app_name");
            
            xmlSerializer.startTag(null, "app_version");
            xmlSerializer.text((String) hmap.get("app_version"));
            xmlSerializer.endTag(null, "app_version");

            xmlSerializer.startTag(null, "widget_id_clicked" );
            xmlSerializer.text((String) hmap.get("onclick_id"));
            xmlSerializer.endTag(null, "widget_id_clicked");
            
            
            xmlSerializer.startTag(null, "screen");
            
            xmlSerializer.startTag(null, "screen_id");
            xmlSerializer.text((String) hmap.get("id"));
            xmlSerializer.endTag(null, "screen_id");
            
            
    		// Widget entries follow the map's key iteration order, which for a HashMap is not
    		// insertion order.
    		final Set<String> keyset = hmap.keySet();
    		
             for (String key : keyset) {
            	 
            	 // Skips the fixed entries written above and link_screen_id.
            	 if(key.matches("app_name|app_version|id|onclick_id|link_screen_id"))
            	 {
            		 continue;
            	 }
		         // matches needs the whole key to equal one alternative, so a key such as
		         // app_name2 still becomes a widget.
		         xmlSerializer.startTag(null, "widget");
		        
		         xmlSerializer.startTag(null, "widget_id");
		         xmlSerializer.text(key);
		         xmlSerializer.endTag(null, "widget_id");
		         
		         xmlSerializer.startTag(null, "widget_data");
		         xmlSerializer.text((String) hmap.get(key));
		         xmlSerializer.endTag(null, "widget_data");
		         
		         xmlSerializer.endTag(null, "widget");
		         
		       
             }
           
             xmlSerializer.endTag(null, "screen");
           
    		xmlSerializer.endTag(null, "main");

    		xmlSerializer.endDocument();
    		// data is assigned only after endDocument, so a failure earlier in the document leaves
    		// the previous XML in place.
    		data=writer.toString();
    		xmlSerializer.flush();
    		

    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    		 
    		 // The dialog must be built on the UI thread, so it is posted through runOnUiThread,
    		 // which lets this method be called from a worker thread.
    		 t_act.runOnUiThread(new Runnable(){
 		        public void run()
 		        {
    		
				String title="Exception";
				String description="Application error!";
    			
    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(  t_act);
    			
    			// set title
    			alertDialogBuilder.setTitle(title);
    			
    			// set dialog message
    			alertDialogBuilder
    				.setMessage(description)
    				.setCancelable(false)
    				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog,int id) {
    						  t_act.finish();
    					}
    				  });
    			
    			// create alert dialog
    			AlertDialog alertDialog = alertDialogBuilder.create();
    			
    			// show it
    			alertDialog.show();
 		        }});
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("Exception", "Exception occured in writing");
    	}

	}
    
    /**
     * Only val 0 writes anything; any other value leaves data untouched. Tag 0 is the root and
     * each later tag i wraps value i, so value 0 is never written: tags [root, a, b] with values
     * [x, 1, 2] give <root><a>1</a><b>2</b></root>.
     */
    void create( ArrayList<String> passed_tags,ArrayList<String> passed_values,int val) {  
		
		switch(val)
		{
		   case 0:
		
	    	try {
	    		// create a new XmlSerializer
	    		XmlSerializer xmlSerializer = Xml.newSerializer();
	    		java.io.StringWriter writer = new StringWriter();
	    		 
	    		xmlSerializer.setOutput(writer);
	    		xmlSerializer.startDocument(null, Boolean.valueOf(true));
	    		xmlSerializer.setFeature(
	    		    "http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    		xmlSerializer.startTag(null, passed_tags.get(0));
	            
	             for (int i=1;i<passed_tags.size();i++) {
	            	 
			         xmlSerializer.startTag(null, passed_tags.get(i));
			         // A value list shorter than the tag list throws IndexOutOfBoundsException
			         // here, which lands in the generic catch and leaves data unchanged.
			         xmlSerializer.text(passed_values.get(i));
			         xmlSerializer.endTag(null,passed_tags.get(i));
			         
			       
	             }
	           
	    		xmlSerializer.endTag(null, passed_tags.get(0));

	    		xmlSerializer.endDocument();
	    		data=writer.toString();
	    		xmlSerializer.flush();
	    		

	    	} catch (IllegalArgumentException e) {
	    		e.printStackTrace();
	    		 
	    		 t_act.runOnUiThread(new Runnable(){
	 		        public void run()
	 		        {
	    		
					String title="Exception";
					String description="Application error!";
	    			
	    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( t_act);
	    			
	    			// set title
	    			alertDialogBuilder.setTitle(title);
	    			
	    			// set dialog message
	    			alertDialogBuilder
	    				.setMessage(description)
	    				.setCancelable(false)
	    				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog,int id) {
	    						 t_act.finish();
	    					}
	    				  });
	    			
	    			// create alert dialog
	    			AlertDialog alertDialog = alertDialogBuilder.create();
	    			
	    			// show it
	    			alertDialog.show();
	 		        }});
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	} catch (Exception e) {
	    		Log.e("Exception", "Exception occured in writing");
	    	}
	    	
	    	break;
	    	
		 default:
			 
			 break;
		}

	}



   
}

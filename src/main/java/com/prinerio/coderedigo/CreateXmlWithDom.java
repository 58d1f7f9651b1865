/*
 * Builds XML text with the W3C DOM and a javax Transformer from a map of keys to values, in the
 * mode given at construction. The constructor stores the map and mode and builds at once, so
 * getXml can be read right after. It returns null when the mode is neither 0 nor 1, or when a
 * caught parser or transformer exception occurred. Mode 0 groups svg file entries under a
 * global_svg_client element, and mode 1 writes one screen's app fields and widget values, much
 * like CreateXml.createDisplayedData.
 */
package com.prinerio.coderedigo;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreateXmlWithDom {

	String data;
	int val;
	HashMap<String, ?> hmap;
	
	public CreateXmlWithDom(HashMap<String, ?> mymap,int vals) {
        hmap = mymap;
		val = vals;
	
        create();
     
	}
	

   
    String getXml( ) {
    	return data;
    	
    }

    /**
     * Both modes walk the map in its key iteration order; for a HashMap that order is unrelated to
     * insertion, and in mode 0 it decides where each element is nested.
     */
    void create() {
    	StringWriter write=new StringWriter();
    	
    	switch(val)
    	{
    	  
    	  case 0:
    		  
    		  try {
    				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    				DocumentBuilder docBuilder = null;
    					docBuilder = docFactory.newDocumentBuilder();
    				
    	    		// root elements
    				Document doc = docBuilder.newDocument();
    				Element rootElement = doc.createElement("main");
    				// mainrootElement is the current parent for plain keys: main until the first
    				// svg_file_info key, then the most recent such element.
    				Element mainrootElement = rootElement;
    				doc.appendChild(rootElement);	    			
    				final Set<String> keyset = hmap.keySet();
    				Element global_svg_element = null;
    				Element svg_file_info_element = null;
    				boolean svg_file_info_found = false;
    				// Starts at -1 so that the first svg_file_info key brings it to 0.
    				int counter = -1;
    				String elemname;
    				
		             for (String key : keyset) {
		            	 
		            	 if(key.startsWith("svg_file_info"))
		            	 {
		            		counter++;
		            	 }
		            	 
                         // strip the trailing numeric index from svg file keys
                         if(key.startsWith("svg_file_"))
                         {
                        	 // The number of trailing characters to strip depends on the running
                        	 // counter, not on the key itself. For example, counter 3 strips 1
                        	 // character and counter 12 strips 2. At 1000 and above nothing is
                        	 // stripped.
                        	 int digits_to_remove = 0;
                        	 if(counter<=9)
                        	     digits_to_remove = 1;
                        	 else if( counter<= 99)
                        		 digits_to_remove = 2;
                        	 else if(counter<= 999)
                        		 digits_to_remove = 3;
                        	 
                        	 // Example: the first info key svg_file_info0 raises counter to 0, so
                        	 // one character is cut and the element is named svg_file_info;
                        	 // svg_file_path0 seen after it becomes svg_file_path.
                        	 elemname=key.substring(0,key.length()-digits_to_remove);
                        	 
                         }
                         else
                         {
                        	 elemname=key;
                         }
		            	 
	    				// Keys become element names, so each must be a legal XML name or
	    				// createElement throws a DOMException, which none of the catches below
	    				// handle.
	    				Element childelement=doc.createElement(elemname);
	    				
	    				// The global_svg_client element gets no text; it is held back and attached
	    				// to main after the loop, so it ends up last.
	    				if(key.equals("global_svg_client"))
	    				{
	    					global_svg_element=childelement;
	    					continue;
	    				}
	    				
	    				if(key.startsWith("svg_file_info"))
		            	{
	    					// Each new info element closes the previous one by appending it to
	    					// global_svg_element, so global_svg_client must be in the map whenever
	    					// an svg_file_info key is, and must come earlier in iteration when
	    					// there are two or more.
	    					if(svg_file_info_found)
	    					{
	    						
	    				             global_svg_element.appendChild(svg_file_info_element);
	    				    	
	    					}
	    					else
	    					{
	    					   svg_file_info_found = true;
	    					}
	    					
	    					// Info elements get no text of their own; they become the parent of
	    					// the plain keys that follow.
	    					mainrootElement=childelement;
	    					svg_file_info_element = childelement;
	    					
	    					continue;
	    					
	    					
		            	}
	    				
	    				// A null value yields an empty element; a non-String value throws
	    				// ClassCastException, which is not caught here.
	    				if(hmap.get(key)!=null)
	    				     childelement.appendChild(doc.createTextNode((String) hmap.get(key)));
	    		        
	    				mainrootElement.appendChild(childelement);
	    				
	    		       
		             }
		             // The last info element is never closed inside the loop, so it is attached
		             // here.
		             if(svg_file_info_found){
		            	 global_svg_element.appendChild(svg_file_info_element);
		             }
		             if(global_svg_element!=null)
		            	 rootElement.appendChild(global_svg_element);
    	    		
    	    		TransformerFactory transformerFactory = TransformerFactory.newInstance();
    	    		Transformer transformer = transformerFactory.newTransformer();
    	    		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    	    		
    	    		DOMSource source = new DOMSource(doc);
    	    		StreamResult result =  new StreamResult(write);
    	    		transformer.transform(source, result);
    	    		
    	    		
    	    		data=write.toString();
    	    		
    	    		
    	    	} catch (ParserConfigurationException pce) {
    				pce.printStackTrace();
    			} catch (TransformerConfigurationException tce) {
    				tce.printStackTrace();
    			} catch (TransformerException tfe) {
    				tfe.printStackTrace();
    			
    			}
    		  
    		  
    		  
    		  
    		  break;
    	  
    	  // Fixed elements come first, in this order: app_name, app_version, widget_id_clicked,
    	  // partial_dynamic, an optional link_screen_id, then screen with screen_id followed by
    	  // the widgets.
    	  case 1:
    		  
    		  try {
	    			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	    			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
	    			// root elements
	    			Document doc = docBuilder.newDocument();
	    			Element rootElement = doc.createElement("main");
	    			doc.appendChild(rootElement);
	    			
	    			Element childelement=doc.createElement("app_name");
	    			childelement.appendChild(doc.createTextNode((String) hmap.get("app_name")));
	    		        rootElement.appendChild(childelement);
	    		         childelement=doc.createElement("app_version");
		    		     childelement.appendChild(doc.createTextNode((String) hmap.get("app_version")));
		    		        rootElement.appendChild(childelement);
		    		     childelement=doc.createElement("widget_id_clicked");
		    		     childelement.appendChild(doc.createTextNode((String) hmap.get("onclick_id")));
		    		        rootElement.appendChild(childelement);
		    		   
		    		     childelement=doc.createElement("partial_dynamic");
		    		     childelement.appendChild(doc.createTextNode((String) hmap.get("partial_dynamic")));
		    		        rootElement.appendChild(childelement);
		    		        
		    		        // link_screen_id is written only when it is present, unlike the four
		    		        // fields above, which are always created.
		    		        if(hmap.get("link_screen_id")!=null)
		    		        {
		    		        	childelement=doc.createElement("link_screen_id");
			    		     childelement.appendChild(doc.createTextNode((String) hmap.get("link_screen_id")));
			    		        rootElement.appendChild(childelement);
			    		        
		    		        }
		    		        
		    		     Element screenElement = doc.createElement("screen");
		    			rootElement.appendChild(screenElement);
		    			
		    			Element childelement1=doc.createElement("screen_id");
		    			
		    			childelement1.appendChild(doc.createTextNode((String) hmap.get("id")));
		    			
		    		       screenElement.appendChild(childelement1);
		    		        
             for (String key : hmap.keySet()) {
            	 
            	 // Skips the keys that are written as fixed elements above.
            	 if(key.matches("app_name|app_version|id|onclick_id|link_screen_id|partial_dynamic"))
            	 {
            		 continue;
            	 }
            	 
    				childelement=doc.createElement("widget");
    				
    				
    				childelement1=doc.createElement("widget_id");
    				
    				
    				childelement1.appendChild(doc.createTextNode(key));
    		        childelement.appendChild(childelement1);
    				
    		        childelement1=doc.createElement("widget_data");
    		        
    		        // The widget_data text depends on the value's type: a myDrawerLayout gives its
    		        // button_text, a String gives itself and a TextwithCursorPos gives its text;
    		        // any other type, or null, leaves widget_data empty.
    		        if(hmap.get(key) instanceof myDrawerLayout)
    		        {
    		        	myDrawerLayout mydl=((myDrawerLayout)hmap.get(key));
    		        	String temp_text=mydl.button_text;
    		        	childelement1.appendChild(doc.createTextNode(temp_text));
    		        	
    		        	
    		        }
    		        else if(hmap.get(key) instanceof String)
	    		    {
    		        	childelement1.appendChild(doc.createTextNode((String) hmap.get(key)));
	    		    	
	    		    }
    		        else if(hmap.get(key) instanceof TextwithCursorPos)
	    		    {
    		        	TextwithCursorPos tcp = ((TextwithCursorPos)hmap.get(key));
    		        	childelement1.appendChild(doc.createTextNode(tcp.text));
	    		    	
	    		    }
    		        
    		        childelement.appendChild(childelement1);
    		        
    		        screenElement.appendChild(childelement);
    		       
             }
           
	    			TransformerFactory transformerFactory = TransformerFactory.newInstance();
	    			Transformer transformer = transformerFactory.newTransformer();
	    			DOMSource source = new DOMSource(doc);
	    			StreamResult result = new StreamResult(write);
	    			
	    			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	    			transformer.transform(source, result);
	    			
	    			
	    			data=write.toString();
    	
    		} catch (ParserConfigurationException pce) {
    			pce.printStackTrace();
    		} catch (TransformerConfigurationException tce) {
    			tce.printStackTrace();
    		} catch (TransformerException tfe) {
    			tfe.printStackTrace();
    		
    		}
    		  
    		  
    		  break;
    	  
    	}
    	  
      }
    
}

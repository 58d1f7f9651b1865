/*
 * Mutable holder of one chart's app, screen and data values, read and written through getters and
 * setters or directly through its fields. Several accessor pairs use different names for one
 * field: setWidgetData fills what getChartData returns, setWidgetDataSize fills what getFileSize
 * returns, and setWidgetFontSize fills what getWidgetFontSize returns. The font size starts at 12.
 */
package com.prinerio.coderedigo;

public class ChartData {
	
	public String application_name;
	public String application_version;
	public String ScreenID;
	public String chart_id;
	public String chart_data;
	public String filename;
	public int scr_width;
	public int scr_height;
	public int fsize = 12;
	/**
	 * Starts at 0 and changes only through setEoa or direct assignment within the package.
	 */
	int eoa = 0;
    int filesize = 0;
		
	
	
	  public int getScreenWidth() {
	    	return scr_width;
	    }
	    
	    public void setScreenWidth(int width) {
	    	scr_width = width;
	    }
	    
	    
	    public int getScreenHeight() {
	    	return scr_height;
	    }
	    
	    public void setScreenHeight(int height) {
	    	scr_height = height;
	    }

	    public int getWidgetFontSize() {
	    	return fsize;
	    }
	    
	    /**
	     * The argument named width is stored as the font size.
	     */
	    public void setWidgetFontSize(int width) {
	    	fsize = width;
	    }
	    
	    public int getEoa() {
	    	return eoa;
	    }

	    public void setEoa(int eo) {
	    	eoa = eo;
	    }

	    public void setChartID(String name) {
	        this.chart_id = name;
	    }
	    
	    public String getChartID() {
	        return chart_id;
	    }
	    
	    public void setWidgetData(String data) {
	        this.chart_data = data;
	    }
	    
	    public String getChartData() {
	        return chart_data;
	    }

	    
	    public void setScreenID(String scrid) {
	        this.ScreenID= scrid;
	    }
	    
	    public String getScreenID() {
	        return ScreenID;
	    }
	    
	    public void setApplicationName(String name) {
	        this.application_name = name;
	    }
	    
	    public String getApplicationName() {
	        return application_name;
	    }
	    
	    public void setApplicationVersion(String name) {
	        this.application_version = name;
	    }
	    
	    public String getApplicationVersion() {
	        return application_version;
	    }
	    
	    public void setFileName(String name) {
	        this.filename = name;
	    }
	    
	    public String getFileName() {
	        return filename;
	    }
	    
	    public void setWidgetDataSize(int size) {
	        this.filesize = size;
	    }
	    
	    public int getFileSize() {
	        return filesize;
	    }


}

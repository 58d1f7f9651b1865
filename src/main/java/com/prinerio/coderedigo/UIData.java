package com.prinerio.coderedigo;

/**
 * 
 * Class to store application details.
 * 
 * Holds the application, screen and widget details.
 */

public class UIData {

	public String ScreenID;
	public String widget_id;
	public String widget_data;
	public String application_name;
	public String application_version;
	public String filename;
	public int scr_width;
	public int scr_height;
	/**
	 * Font size defaults to 12 until set.
	 */
	public int fsize = 12;
	int eoa = 0;
	public int filesize = 0;

	/**
	 * 
	 * Gets screen width.
	 * 
	 * @return Screen width.
	 */

	public int getScreenWidth()
	{
		return scr_width;
	}

	/**
	 * 
	 * Sets screen width.
	 * 
	 * @param width
	 *            Screen width.
	 */

	public void setScreenWidth(int width)
	{
		this.scr_width = width;
	}

	/**
	 * 
	 * Gets screen height.
	 * 
	 * @return Screen height.
	 */

	public int getScreenHeight()
	{
		return scr_height;
	}

	/**
	 * 
	 * Sets screen height.
	 * 
	 * @param height
	 *            Screen height.
	 */

	public void setScreenHeight(int height)
	{
		this.scr_height = height;
	}

	/**
	 * 
	 * Gets font size.
	 * 
	 * @return Font size.
	 */

	public int getWidgetFontSize()
	{
		return fsize;
	}

	/**
	 * 
	 * Sets font size.
	 * 
	 * @param fsize
	 *            Font size.
	 */

	public void setWidgetFontSize(int fsize)
	{
		this.fsize = fsize;
	}

	public int getEoa() {return eoa;}

	public void setEoa(int mode) {this.eoa = mode;}

	/**
	 * 
	 * Sets widget ID.
	 * 
	 * @param id
	 *            Widget ID.
	 */

	public void setWidgetID(String id)
	{
		this.widget_id = id;
	}

	/**
	 * 
	 * Gets widget ID.
	 * 
	 * @return Widget ID.
	 */

	public String getWidgetID()
	{
		return widget_id;
	}

	/**
	 * 
	 * Sets widget data.
	 * 
	 * @param data
	 *            Widget data.
	 */

	public void setWidgetData(String data)
	{
		this.widget_data = data;
	}

	/**
	 * 
	 * Gets widget data.
	 * 
	 * @return Widget data.
	 */

	public String getWidgetData()
	{
		return widget_data;
	}

	/**
	 * 
	 * Sets screen ID.
	 * 
	 * @param id
	 *            Screen ID.
	 */

	public void setScreenID(String id)
	{
		this.ScreenID = id;
	}

	/**
	 * 
	 * Gets screen ID.
	 * 
	 * @return Screen ID.
	 */

	public String getScreenID()
	{
		return ScreenID;
	}

	/**
	 * 
	 * Sets application name.
	 * 
	 * @param name
	 *            Application name.
	 */

	public void setAppName(String name)
	{
		this.application_name = name;
	}

	/**
	 * 
	 * Gets application name.
	 * 
	 * @return Application name.
	 */

	public String getAppName()
	{
		return application_name;
	}

	/**
	 * 
	 * Sets application version.
	 * 
	 * @param version
	 *            Application version.
	 */

	public void setAppVersion(String version)
	{
		this.application_version = version;
	}

	/**
	 * 
	 * Gets application version.
	 * 
	 * @return Application version.
	 */

	public String getAppVersion()
	{
		return application_version;
	}

	/**
	 * 
	 * Sets file name.
	 * 
	 * @param file_name
	 *            File name.
	 */

	public void setFileName(String file_name) 
	{
		this.filename = file_name;
	}

	/**
	 * 
	 * Gets file name.
	 * 
	 * @return File name.
	 */

	public String getFileName() 
	{
		return filename;
	}

	/**
	 * Stores the same field getFileSize returns.
	 */
	public void setWidgetDataSize(int data_size) {filesize = data_size;}

	public int getFileSize() {return filesize;}
}

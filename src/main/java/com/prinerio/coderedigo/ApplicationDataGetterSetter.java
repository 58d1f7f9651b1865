/*
 * Application-wide state shared by activities: a socket, the current screen number, a camera path
 * and a stack of Screen_Data. Entries are pushed onto the end of the list, and pop_screen_data
 * removes the last entry and returns the one beneath it.
 */
package com.prinerio.coderedigo;

import android.app.Application;

import java.net.Socket;
import java.util.ArrayList;

public class ApplicationDataGetterSetter extends Application {
	private Socket clientSocket;
	private int current_screen = 0;
	ArrayList<Screen_Data> screen_data_list = new ArrayList<Screen_Data>();
	private String camera_data;
	
	
	public void onCreate(){
		
	}

	public Socket getClientSocket() {
		return clientSocket;
	}

	public void setClientSocket(Socket clientSocket) {
		this.clientSocket = clientSocket;
	}

	public void setScreenNumber(int screen_no) {
		current_screen = screen_no;
	}

	public int getScreenNumber() {
		return current_screen;
	}

	public void push_screen_data(Screen_Data scr_data) {
		screen_data_list.add(scr_data);
	}

	public Screen_Data pop_screen_data() {
		// Drops the top entry and returns the entry now on top, e.g. [A,B,C] leaves [A,B] and
		// returns B. With one entry it is removed and null is returned; an empty list also gives
		// null.
		int size_of_list = screen_data_list.size();
		Screen_Data data = null;
		if (size_of_list > 1) {
			data = screen_data_list.get(size_of_list - 2);
			screen_data_list.remove(size_of_list - 1);
		}
		/* If there is only one screen in the list.. just remove it.. Don't pass any value to parent */
		else if(size_of_list == 1){
			screen_data_list.remove(size_of_list - 1);
		}
		return data;
	}

	public String get_camera_path(){
		return camera_data;
	}
	
	public void set_camera_path(String path){
		camera_data = path;
	}

}

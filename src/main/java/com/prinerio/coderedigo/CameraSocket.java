/*
 * Uploads one file to a fixed server over TCP on a background thread. run opens a socket to
 * Application_defaults.server_name on port 9001 with a 60-second connect timeout.
 * writeToAndReadFromSocket then sends the directory, the bare file name and the byte length as
 * text, each flushed and followed by a blocking readLine for the server's reply, before streaming
 * the file bytes and waiting for one last line. The outcome lands in result, which getResult
 * reads; it stays null if any step throws, because run only prints the exception.
 */
package com.prinerio.coderedigo;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

public class CameraSocket extends Thread
{
     
    private int datasize;
     
    private String result=null;
    
    private String filename;
    
    private byte[] data=null;
    
    Activity parent_act;
    
    private String timestamp_as_dir_name = null;
    
    final Runnable interpret = new Runnable()
    {
        public void run()
        {
        }
    };
     
    /**
     * Server host and port are read when run opens the connection, and nothing outside this class
     * changes them.
     */
    private String testServerName = Application_defaults.server_name;
    private int port = 9001;
 
 
     
    public CameraSocket(String filename,Activity ant_act)
    {
    	 this.data = data;
    	 this.filename=filename;
    	 this.parent_act=ant_act;
    	 
    }
    
    public CameraSocket(String timestamp_dir_name,String filename,Activity ant_act)
    {
    	 this.data = data;
    	 this.filename=filename;
    	 this.timestamp_as_dir_name = timestamp_dir_name;
    	 this.parent_act=ant_act;
    	 
    }
    
    /**
     * Runs on the new thread after start(); a caller that needs getResult must wait for this
     * thread, for example with join, before reading it.
     */
    public void run()
    {
		try {
		
		//send output msg
		
		Socket socket =  openSocket(testServerName,port);
		
	        result=writeToAndReadFromSocket(socket,timestamp_as_dir_name,filename);
	        
	        socket.close();
	        
		}
		catch (Exception e) 
		{
		    e.printStackTrace();
		}
    }
    
    /**
     * Returns "data sent" once the server's last reply line has been read; the text of every reply
     * is discarded.
     */
    public String writeToAndReadFromSocket(Socket socket,String dirname, String filename) throws Exception 
    {
       
    	byte[] writeTo = new byte[1024];
    	
    	 BufferedReader sockin=null;
         BufferedWriter sockout=null;
         
       	try 
       	{
    		 sockin =  new BufferedReader(new InputStreamReader(socket.getInputStream()));
    		sockout = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
    	 
    	    
    	 // When a directory name is given, it is sent first as a prefix ending in the path
    	 // separator, ahead of the file's parent path.
    	 if(dirname!=null)
    	 {
    		 sockout.write(dirname+File.separator);
    	 }
    	 
    	 // Example: "/sdcard/pics/img.jpg" sends "/sdcard/pics" here and "img.jpg" below; a
    	 // filename without any separator makes lastIndexOf return -1 and substring throw.
    	 sockout.write(filename.substring(0, filename.lastIndexOf(File.separator)));
    	 
    	 sockout.flush();
    	 
    	 // Each readLine blocks until the server sends a line ending, which keeps the steps in
    	 // order; this side writes no line terminator itself.
    	 sockin.readLine();
    	 
    	 sockout.write(filename.substring(filename.lastIndexOf(File.separator)+1,filename.length()));
    	 sockout.flush();
    	 sockin.readLine();
    	 
    	 File imgfile = new File(filename);
		 // The length is taken at this moment and cast to int, and it tells the server how many
		 // raw bytes follow.
		 int size = (int) imgfile.length();
    	 
    	 sockout.write(String.valueOf(size));
    	 sockout.flush();
    	 sockin.readLine();
    	    
    	FileInputStream fis = new FileInputStream(imgfile);
    	    
    	 int count=0;
    	    
    	 //read the file (1KB at a time) and send to socket
    	     while(count < size)
    	     {
    	     	// Bytes go straight to the socket's own stream, bypassing sockout; sockout was
    	     	// flushed above, so the text fields still arrive first.
    	     	int n = fis.read(writeTo);
    	     	count+=n;
    	    	 socket.getOutputStream().write(writeTo, 0, n);
    	     }
    	  
    	    fis.close();
    	    
    	    // Waits for the server's final line after the whole file has been sent.
    	    sockin.readLine();
    	    sockin.close();

    	 
    	 } catch (IOException e)
    	 {
    	     e.printStackTrace();
    	     throw e;
    	 } 

      return "data sent";
      }
    
    
    /**
     * Resolves the host name, then connects; an unresolved host or any other error propagates to
     * run unchanged, and only a timeout is logged here first.
     */
    private Socket openSocket( String server,int port) throws Exception
    {
        Socket socket;
       
        try
        {
            InetAddress inteAddress = InetAddress.getByName(server);
            SocketAddress socketAddress = new InetSocketAddress(inteAddress, port);
          
          //create a socket
         
          socket = new Socket();
         
          //this method will block no more than timeout ms.
         
          int timeoutInMs = 60*1000;
         
          socket.connect(socketAddress, timeoutInMs);
        }
        
        catch(SocketTimeoutException ste)
        {
        	
            System.err.println("Timed out waiting for the socket.");
            ste.printStackTrace();
          
            throw ste;
            
        }

        return socket;
    }
    
    
    public String getResult() {
        return result;
    }
  
    public void setResult(String result) {
        this.result = result;
    }
    
    
}

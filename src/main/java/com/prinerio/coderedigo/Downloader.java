/*
 * Downloads a file over HTTP GET on an AsyncTask worker thread and then tries to open a PDF from
 * the app's folder on external storage. doInBackground takes the local target path and the URL,
 * copies the response body into the file in 1 KB chunks and stores the URL in url_name.
 * onPostExecute then derives a file name from that URL and passes it to showPdf. The two
 * notification helpers share FM_NOTIFICATION_ID, so a later post replaces the earlier one and
 * removeNotification cancels it.
 */
package com.prinerio.coderedigo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader extends AsyncTask<String, String, String> {

     private Exception exception;
     private MainActivity t_act;
     /**
      * Written by doInBackground and read by onPostExecute and the notification helpers; AsyncTask
      * runs onPostExecute after doInBackground returns, so the value written there is visible to
      * it.
      */
     private String url_name;

     public Downloader( MainActivity activi) {
       t_act = activi;
    }
     
     /**
      * Runs on the UI thread with doInBackground's result, which is "done" even after a failure.
      * The name keeps its leading slash: a URL ending in /docs/a.pdf gives /a.pdf, which is
      * appended after the folder's own trailing slash.
      */
     protected void onPostExecute(String feed) {
    	 
    	 t_act.runOnUiThread(new Runnable(){
		        public void run()
		        {
		        	showPdf(  t_act,url_name.substring(url_name.lastIndexOf("/")));
		        }});
     }

	/**
	 * Opens <external storage>/.coderedigo/pdf/<filename> with an ACTION_VIEW intent, when a PDF
	 * viewer is installed.
	 */
	public static void showPdf(Context context, String filename) 
	{
	    // Looks only in this fixed folder, so the download path given to doInBackground must point
	    // here for the viewer to find the file.
	    File file = new File(Environment.getExternalStorageDirectory()+"/.coderedigo/pdf/"+filename);
	   
	    PackageManager packageManager = context.getPackageManager();
	    Intent testIntent = new Intent(Intent.ACTION_VIEW);
	    testIntent.setType("application/pdf");
	    
	    // True when at least one installed activity handles ACTION_VIEW for application/pdf;
	    // without one, no intent is started and nothing is shown.
	    boolean viewer = !packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	    
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    Uri uri = Uri.fromFile(file);
	    intent.setDataAndType(uri, "application/pdf");	   
	    if (viewer)
	        context.startActivity(intent);
	}  
     
     
     
     /**
      * params[0] is the local file path and params[1] the URL; the file is created before
      * connecting, so a failed request can leave it empty or partly written.
      */
     @Override
     protected String doInBackground(String... params) {
    	 String result=null;
    	 try {
             File file = new File (params[0]);
        	 
        		url_name=params[1];
        		FileOutputStream f = new FileOutputStream(file);
        		
        		  URL u = new URL(params[1]);
          	        HttpURLConnection c = (HttpURLConnection) u.openConnection();
          	        c.setUseCaches(false);
          	        c.setRequestMethod("GET");
          	        c.setDoOutput(false);
          	        
          	        
          	        c.connect();

          	        // A missing content-length header, as in a chunked reply, is not parsed. The
          	        // catch still returns "done", so onPostExecute runs either way.
          	        String contentLengthStr = c.getHeaderField("content-length");
          	        if (contentLengthStr != null)
          	        	Long.parseLong(contentLengthStr);

          	        InputStream in = c.getInputStream();

          	        byte[] buffer = new byte[1024];
          	        int len1;
          	        // read returns -1 at the end of the stream, which ends the loop; the body is
          	        // copied as received, whatever the content-length value.
          	        while ((len1 = in.read(buffer)) > 0) 
          	        {
          	                f.write(buffer, 0, len1);              

          	        }
          	     f.flush();
                  f.close();
                  
                  result="done";
         	        

        	} catch (Exception e) {
        		e.printStackTrace();
        		
        		result="done";
        	}
        
		return result;
        
		
       
     }
     
     
  private static final int FM_NOTIFICATION_ID = 0;

	
	/**
	 * Builds a notification naming the downloaded file, using the same leading-slash name as
	 * onPostExecute. Its PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT, so an existing
	 * one with that code is updated rather than duplicated.
	 */
	private void addNotification() 
	{
	    NotificationCompat.Builder mBuilder =
	            new NotificationCompat.Builder(t_act)
	                    .setSmallIcon(R.drawable.ic_launcher)
	                    .setContentTitle("Download compelte")
	                    .setContentText("Download of file "+url_name.substring(url_name.lastIndexOf("/"))+" is completed");
	    
	    File file = new File(Environment.getExternalStorageDirectory()+"/.coderedigo/pdf/"+url_name.substring(url_name.lastIndexOf("/")));
	   
	    PackageManager packageManager = t_act.getPackageManager();
	    Intent testIntent = new Intent(Intent.ACTION_VIEW);
	    testIntent.setType("application/pdf");
	    
	    packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
	    
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    Uri uri = Uri.fromFile(file);
	    intent.setDataAndType(uri, "application/pdf");	   
	    PendingIntent resultPendingIntent =
	   
	    		PendingIntent.getActivity(t_act,0,testIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	    		   
	   
	    mBuilder.setContentIntent(resultPendingIntent);
	    NotificationManager notificationManager = (NotificationManager) t_act.getSystemService(Context.NOTIFICATION_SERVICE);
	    // notificationID allows you to update the notification later on.
	    notificationManager.notify(FM_NOTIFICATION_ID, mBuilder.build());
	    			   
	}

	/**
	 * Cancels the notification posted under FM_NOTIFICATION_ID; cancelling when none is shown has
	 * no effect.
	 */
	private void removeNotification() 
	{
	    NotificationManager manager = (NotificationManager) t_act.getSystemService(Context.NOTIFICATION_SERVICE);
	    manager.cancel(FM_NOTIFICATION_ID);
	}

}

/*
 * List adapter that renders each string item in one of two modes. In multiline mode the item is
 * shown as HTML in a WebView. Otherwise the item becomes a row of single-line TextView cells split
 * on '|', with column widths taken from dyntext as percentages of lv_width. Views are created only
 * when convertView is null and are kept in a ViewHolder set as the row's tag; a recycled row only
 * has its text or HTML replaced. In cell mode a fresh row is measured and can get an SVG
 * background stretched to wid.mywidth by that height.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libsvg.SvgDrawable;
import com.libsvg.SvgImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

class MynewAdapter extends BaseAdapter {
	
	private static StringTokenizer strtoken;
	/**
	 * Static: each constructor overwrites it, so all adapter instances share the last isclickable
	 * value passed in.
	 */
	private static boolean isclick=true;
	private Context context;
	private ArrayList<String> data;
	private String dyntext;
	private int lv_width,lv_height;
	private int fcolor;
	private float fsize;
	private int nooftv;
	private boolean ismultiline;
	private ViewHolder holder;
	private SvgImageView myimg1;
	private String bgimage;
	private Widget wid;

	public MynewAdapter(Context context,ArrayList<String> data,String dyntext,int nooftv,int lv_width,
			int lv_height,int fcolor,float fsize,boolean isclickable,String bgimage,Widget widget_id,boolean ismulti) {

		this.context = context;
		this.data = data;
		this.dyntext=dyntext;
		this.lv_width=lv_width;
		this.lv_height=lv_height;
		this.fcolor=fcolor;
		this.fsize=fsize;
		this.isclick=isclickable;
		this.bgimage=bgimage;
		this.wid=widget_id;
		this.ismultiline=ismulti;
	}

	@Override
	public int getCount() {

		return this.data.size();
	}

	@Override
	public Object getItem(int position) {

		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		if (convertView == null) {
			holder = new ViewHolder();
			
	    }
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// A recycled row's holder has only the views of the mode it was built in (wv or
		// textViewArray), so the mode must match across calls.
		if(ismultiline)
		{
			String htmldata = data.get(position);
        	// HTML ignores raw newlines, so each one becomes a <br/> to keep the line breaks.
        	htmldata = htmldata.replace("\n", "<br/>");
        	
        	// Only a fresh row gets a WebView; a recycled row reuses its WebView and just reloads
        	// the content below.
        	if(convertView==null)
        	{
        		holder.ll = new LinearLayout(context);
        		LayoutParams MyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        		holder.ll.setLayoutParams(MyLayoutParams);
        	    holder.wv=new android.webkit.WebView(context);
        	    holder.wv.setBackgroundColor(Color.TRANSPARENT);
        	    if (Build.VERSION.SDK_INT >= 19) 
	        		holder.wv.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
	        		else
	        		holder.wv.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
			      	holder.wv.getSettings().setJavaScriptEnabled(true);
			      	holder.wv.setWebChromeClient(new WebChromeClient());
			      	holder.wv.getSettings().setDomStorageEnabled(false);
			      	holder.wv.getSettings().setDatabaseEnabled(false);
			      	// The listener gets the position of the row this WebView was first built for
			      	// and is not replaced when the row is recycled.
			      	holder.wv.setOnTouchListener(new WebViewClickListener(holder.wv, parent, position));					
			      	holder.wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			      	holder.wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			      	// swallow long clicks so no text selection menu appears
			      	holder.wv.setOnLongClickListener(new OnLongClickListener(){
			      	@Override
			      	public boolean onLongClick(View v) {
			      	return true;
			      	}
			      	});
        	    holder.ll.addView(holder.wv);
        	}
        	// Runs for fresh and recycled rows alike, loading the item as UTF-8 text/html with an
        	// empty base URL.
        	holder.wv.loadDataWithBaseURL("", htmldata, "text/html", "utf-8", "");
		}
		else
		{
		
		if(convertView==null)
	    {
			holder.ll = new LinearLayout(context);
			LayoutParams MyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		    holder.ll.setLayoutParams(MyLayoutParams);
		  
		    // Padding in pixels (left 10, top 10, right 0, bottom 14), applied only when a
		    // background SVG will be drawn.
		    if(bgimage!=null)
			holder.ll.setPadding(10,10,0,14);
	  }
	  // row cells are separated by '|', dyntext is "<count>:<width%>:<width%>..."
	  StringTokenizer stringtokenizer=new StringTokenizer(data.get(position),"|");
	  StringTokenizer stringtoken = new StringTokenizer(this.dyntext,":");
	  // The first dyntext token is the column count, and a non-numeric token throws
	  // NumberFormatException. Example: "3:30:40:30" gives 3 columns at 30%, 40% and 30% of
	  // lv_width.
	  this.nooftv=Integer.parseInt(stringtoken.nextToken().toString());
	
	if(convertView==null)
	{
		// The array is sized by this item's count, and a recycled row is assumed to have the same
		// count.
		holder.textViewArray = new TextView[nooftv];
		
	  for(int i=0;i<nooftv;i++)
	  {
		  float width;
		  holder.textViewArray[i] = new TextView(context);
	   
	  if(this.nooftv!=1)
	  {
		  // If dyntext lists fewer widths than the count, the loop stops and no further cells are
		  // added to the row.
		  if(stringtoken.hasMoreElements())
		  {
			    
			    // Percentage to pixels: with lv_width 600, a width token of 40 gives 0.40 * 600 =
			    // 240 px.
			    width=((Float.parseFloat(stringtoken.nextToken())/100)*this.lv_width);
			    // A row with fewer '|' parts than columns leaves the remaining cells empty; extra
			    // parts are ignored.
			    if(stringtokenizer.hasMoreElements())
			    	holder.textViewArray[i].setText(stringtokenizer.nextToken());
			    
			    	
		  }
		  else
			  break;	
		  
	  }
	  else
	  {
		  // A single column spans the full lv_width and shows the whole item, '|' characters
		  // included.
		  width=this.lv_width;
		  holder.textViewArray[i].setText(data.get(position));	  
	  }
	  holder.textViewArray[i].setLayoutParams(new LayoutParams((int)width,LayoutParams.MATCH_PARENT));
	  holder.textViewArray[i].setTextColor(fcolor);
	  holder.textViewArray[i].setTypeface(Typeface.SANS_SERIF);	 
	  holder.textViewArray[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,this.fsize);
	  holder.textViewArray[i].setSingleLine(true);
	  holder.textViewArray[i].setGravity(Gravity.CENTER_VERTICAL);
	  holder.ll.addView(holder.textViewArray[i]);
	  
	  }
	}
	else
	{
		// Recycled rows keep their cell widths and only get new text; each cell is cleared first
		// so text from the previous item does not remain.
		for(int i=0;i<nooftv;i++)
		  {
		 
		  holder.textViewArray[i].setText("");
		 
		  if(this.nooftv!=1)
		  {
			  // stringtoken is not advanced in this loop, so its check only requires at least one
			  // width after the count in dyntext.
			  if(stringtokenizer.hasMoreElements() && stringtoken.hasMoreElements())
			  {
				  holder.textViewArray[i].setText(stringtokenizer.nextToken());
			  }
			  else
				  continue;	
			  
		  }
		  else
		  {
			  holder.textViewArray[i].setText(data.get(position));	  
		  }
		  }
	}
	
	if(convertView==null)
	{ 
		// The row is measured with the screen width as its upper bound and an unbounded height,
		// giving its natural height before layout so the background can match it.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);  
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		
		holder.ll.measure(widthMeasureSpec, heightMeasureSpec);
		int height = holder.ll.getMeasuredHeight();
		
	// The background is set only on a fresh row and sized to that first item's height; recycled
	// rows keep it.
	if(bgimage!=null)
	{
		String np1= WidgetDisplayActivity.chart_dir_path+File.separator+bgimage+".svg";
		// wid must be non-null whenever bgimage is set, since its mywidth gives the background
		// width.
		Modifysvg.change_width_and_height(np1, wid.mywidth, height);
		myimg1=new SvgImageView(context);
		SvgDrawable dw = null;
		try {
			Resources res = context.getResources();
			dw = new SvgDrawable(res, np1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}		
		if (dw != null)
			dw.setBounds(0, 0, wid.mywidth, height);
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
	         holder.ll.setBackground(dw);
		} else {
			holder.ll.setBackgroundDrawable(dw);
		}
	
	}
	}
	}
   
	holder.ll.setTag(holder);
          
	return holder.ll;
	
	}
	
	/**
	 * Blocks the calling thread on a network request. The StrictMode policy is relaxed to permit
	 * all, so a call from the main thread is not rejected. Returns the decoded bitmap, or null if
	 * decodeStream cannot decode the stream.
	 */
	Bitmap drawable_from_url(String url) throws java.net.MalformedURLException, java.io.IOException
	{
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy); 
	    HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
	    connection.setRequestProperty("User-agent","Mozilla/4.0");

	    connection.connect();
	    InputStream input = connection.getInputStream();
        Bitmap x = BitmapFactory.decodeStream(input);
	    return x;
	}
	/**
	 * Html.ImageGetter that downloads each image source URL through drawable_from_url; on a
	 * malformed URL or an I/O error the error is logged and null is returned.
	 */
	private class ImageGetter implements Html.ImageGetter {
		
		@Override
       
		public Drawable getDrawable(String source) {
       
		System.out.println("sourcce="+source);
		Bitmap img;
		Drawable drawable = null;
       
		try {
       
		img= drawable_from_url(source);
			drawable = new BitmapDrawable(context.getResources(), img);

	    // Bounds are set to the bitmap's intrinsic size, so the image is drawn at its own pixel
	    // size.
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
       
		} catch (MalformedURLException e) {
       
		e.printStackTrace();
       
		} catch (IOException e) {
	       
			e.printStackTrace();
	       
			}
		return drawable;
       
		}
       
		}
	
	
	
	      	
	/**
	 * ll is the row root; textViewArray is filled only in cell mode and wv only in multiline mode.
	 */
	static class ViewHolder {
	    LinearLayout ll;
	    TextView[] textViewArray;
	    android.webkit.WebView wv;
    }
     
	}

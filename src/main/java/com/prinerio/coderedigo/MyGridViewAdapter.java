/*
 * Grid adapter that turns each string item into a centered vertical cell, with an SVG icon read
 * from WidgetDisplayActivity.chart_dir_path drawn at 50dp square and a text label under it. Items
 * use the form "name:label": name picks the SVG file and label is the shown text. getView builds a
 * new LinearLayout with fresh children on every call. A recycled convertView contributes only the
 * ViewHolder stored in its tag, which is then pointed at the new layout.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libsvg.SvgDrawable;
import com.libsvg.SvgImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

class MyGridViewAdapter extends BaseAdapter {
		
		private static boolean isclick=true;
		private Context context;
		private ArrayList<String> data;
		private String dyntext;
		private int lv_width,lv_height;
		private int fcolor;
		private float fsize;
		private SvgImageView myimg1;
		/**
		 * Holder used by the most recent getView call; it is rewritten on each call.
		 */
		private ViewHolder holder;

		public MyGridViewAdapter(Context context,ArrayList<String> data,int lv_width,int lv_height,int fcolor,float fsize) {

			this.context = context;
			this.data = data;
			this.lv_width=lv_width;
			this.lv_height=lv_height;
			this.fcolor=fcolor;
			this.fsize=fsize;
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
			holder.ll = new LinearLayout(context);
        	holder.ll.setOrientation(LinearLayout.VERTICAL);
        	LayoutParams MyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        	holder.ll.setLayoutParams(MyLayoutParams);
        	holder.ll.setGravity(Gravity.CENTER);
        	TextView textView = new TextView(context);
			textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			SquareImageView imageView = new SquareImageView(context);
			// 50dp converted to pixels using the screen density; at density 2.0 this gives 100 px,
			// so the icon area is 100 by 100.
			int height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  context.getResources().getDisplayMetrics());
			int width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  context.getResources().getDisplayMetrics());
							
				// item format is "<svg name>:<label>"
				String[] dyn = data.get(position).split(":");
			if(dyn[0]!=null)
			{			
			
				String np1= WidgetDisplayActivity.chart_dir_path+File.separator+dyn[0]+".svg";
				Modifysvg.change_width_and_height(np1,width,height);	
				myimg1=new SvgImageView(context);
				SvgDrawable dw = null;
				try {
					Resources res = context.getResources();
					// A missing file is only logged: dw stays null and the image view gets no
					// drawable, leaving the icon area blank.
					dw = new SvgDrawable(res, np1);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (dw != null)
					dw.setBounds(0, 0, width, height);
			imageView.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
			imageView.setAdjustViewBounds(true);
			imageView.setImageDrawable(dw);
			}
			textView.setTextColor(fcolor);
			textView.setTypeface(Typeface.SANS_SERIF);
			textView.setGravity(Gravity.CENTER);
			
			// fsize is taken as raw pixels, not scaled sp.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fsize);
			
			// The label is the second colon-separated part: "pie:Sales" shows "Sales", "pie" alone
			// shows an empty label, and "pie:a:b" shows only "a".
			textView.setText(dyn.length > 1 ? dyn[1] : "");
			holder.ll.addView(imageView);
			holder.ll.addView(textView);
           	// Tagging the new layout lets a later call receive it as convertView and recover this
           	// holder.
           	holder.ll.setTag(holder);        		        
					
			return holder.ll;
		}
		static class ViewHolder {
		    LinearLayout ll;
	    }
		
	}

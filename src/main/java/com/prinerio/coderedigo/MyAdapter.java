/*
 * Supplies list rows built from strings: each data entry is split on "|" into fields shown side by
 * side in TextViews. The colon-separated dyntext gives the column count first, then each column's
 * width as a percentage of the list width. getView builds a row's layout once and only refills its
 * text when a recycled view comes back.
 */
package com.prinerio.coderedigo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.StringTokenizer;

class MyAdapter extends BaseAdapter {
    private static boolean isclick = true;
    private static StringTokenizer strtoken;
    private Context context;
    private ArrayList<String> data;
    /**
     * Column count, then one width percentage per column, e.g. "3:50:25:25".
     */
    private String dyntext;
    private int fcolor;
    private float fsize;
    private int lv_height;
    private int lv_width;
    private int nooftv;

    public MyAdapter(Context c, ArrayList<String> data2, String dyntext2, int nooftv2, int width, int height, int fcolor2, float fsize2, boolean isclickable) {
        this.context = c;
        this.data = data2;
        this.dyntext = dyntext2;
        this.lv_width = width;
        this.lv_height = height;
        this.fcolor = fcolor2;
        this.fsize = fsize2;
        // isclick is static, so the last constructor call sets it for every MyAdapter.
        isclick = isclickable;
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.ll = new LinearLayout(this.context);
            holder.ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder.ll.setOrientation(LinearLayout.HORIZONTAL);
            StringTokenizer rowtoken = new StringTokenizer(this.data.get(pos), "|");
            StringTokenizer c_strtoken = new StringTokenizer(this.dyntext, ":");
            // A non-numeric first dyntext token throws NumberFormatException here.
            this.nooftv = Integer.parseInt(c_strtoken.nextToken().toString());
            TextView[] tv = new TextView[this.nooftv];
            // Stops at the column count or when row or width tokens run out, so short rows get
            // fewer TextViews and leave later array slots null.
            for (int i = 0; i < this.nooftv && rowtoken.hasMoreElements() && c_strtoken.hasMoreElements(); i++) {
                tv[i] = new TextView(this.context);
                // Percent of lv_width truncated to int: "3:50:25:25" with lv_width 400 gives
                // widths 200, 100 and 100.
                tv[i].setLayoutParams(new AbsListView.LayoutParams((int) ((Float.parseFloat(c_strtoken.nextToken()) / 100.0f) * this.lv_width), AbsListView.LayoutParams.WRAP_CONTENT));
                tv[i].setTextColor(this.fcolor);
                tv[i].setTypeface(Typeface.SANS_SERIF);
                tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fsize);
                tv[i].setText(rowtoken.nextToken());
                tv[i].setSingleLine(false);
                tv[i].setGravity(Gravity.CENTER_VERTICAL);
                holder.ll.addView(tv[i]);
            }
            // The tag lets a recycled view recover its holder.
            holder.ll.setTag(holder);
            convertView = holder.ll;
        } else {
            // A recycled view keeps its columns; each takes pos's field, or "" past the row's end.
            holder = (ViewHolder) convertView.getTag();
            StringTokenizer rowtoken = new StringTokenizer(this.data.get(pos), "|");
            for (int i = 0; i < holder.ll.getChildCount(); i++)
                ((TextView) holder.ll.getChildAt(i)).setText(rowtoken.hasMoreElements() ? rowtoken.nextToken() : "");
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout ll;

        ViewHolder() {
        }
    }

}

/*
 * Holds one chart's data string, file name and size as mutable fields, each read and written
 * through a getter and setter pair; size starts at zero.
 */
package com.prinerio.coderedigo;

public class Global_chart_data {
    public String chart_data;
    public String chart_file_name;
    int file_size = 0;

    public void setChartfilename(String fname) {
        this.chart_file_name = fname;
    }

    public void setChartdata(String v) {
        this.chart_data = v;
    }

    public String getChartdata() {
        return this.chart_data;
    }

    public String getChartfilename() {
        return this.chart_file_name;
    }

    public void setChartsize(int v) {
        this.file_size = v;
    }

    public int getChartsize() {
        return this.file_size;
    }
}

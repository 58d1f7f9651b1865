package com.prinerio.coderedigo;

import android.app.Activity;

public class MainActivity extends Activity {
    public void setdata(byte[] vals) {
        // Feature 1 is Window.FEATURE_NO_TITLE; Android only accepts it before the content view is
        // set.
        requestWindowFeature(1);
    }
}

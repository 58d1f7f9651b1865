package com.prinerio.coderedigo;

import android.app.Activity;
import android.view.Window;

public class MainActivity extends Activity {
    public void setdata(byte[] vals) {
        // Android only accepts this before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

package com.renletro.wallpaper.sunrisedulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The delay screen that AdManager starts before it shows an ad: shows the "grill" text, then
 * returns RESULT_OK after "labs" milliseconds.
 */
public class committees extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.committees);
        ((TextView) findViewById(R.id.grill)).setText(getIntent().getStringExtra("grill"));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            setResult(RESULT_OK);
            finish();
        }, getIntent().getLongExtra("labs", 0));
    }
}

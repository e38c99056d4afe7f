/*
 * Builds the about screen in code: one padded TextView showing the app name, a line break, then
 * the about text.
 */
package com.alsavex.mydate.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.BaseActivity;

public class AboutActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    // setPadding takes raw pixels, so these 16s are not scaled by screen density.
    text.setPadding(16, 16, 16, 16);
    text.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_text));
    setContentView(text);
  }
}

package com.alsavex.mydate;

import android.app.Activity;

/**
 * Common base of the app's secondary screens.
 */
public class BaseActivity extends Activity {
}

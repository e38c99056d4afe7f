/*
 * Binds a SettingActivity to a click handler that opens its blank-days dialog, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class BlankDaysClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public BlankDaysClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards every click to SettingActivity.openBlankDaysDialog.
     */
    public void onClick(View v) {
        SettingActivity.openBlankDaysDialog(owner);
    }
}

/*
 * Binds a SettingActivity to a click handler that opens its time picker and passes on the view
 * that was clicked.
 */
package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class ReminderTimeClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public ReminderTimeClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards the clicked view to SettingActivity.openTimePicker.
     */
    public void onClick(View v) {
        SettingActivity.openTimePicker(owner, v);
    }
}

/*
 * Holds a SettingActivity so that a click on any view it is attached to opens that activity's
 * notification type dialog. The clicked view itself is dropped.
 */
package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class NotificationTypeClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public NotificationTypeClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards every click to SettingActivity.openNotificationTypeDialog with no view.
     */
    public void onClick(View v) {
        SettingActivity.openNotificationTypeDialog(owner);
    }
}

/*
 * Handles a choice in the notification-type dialog. The view's tag is saved as the setting, the
 * dialog is hidden, and the button label shows the matching entry of the activity's label array.
 */
package unnamed;

import android.view.View;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class NotificationTypeListener implements View.OnClickListener {
    final SettingActivity owner;

    public NotificationTypeListener(SettingActivity activity) {
        owner = activity;
    }

    public void onClick(View v) {
        String tag = (String) v.getTag();
        SettingActivity.getSettings(owner).setNotificationType(tag);
        SettingActivity.getNotificationTypeDialog(owner).hide();
        String nt = "";
        // "sound" maps to label 0 and "vibrate" to label 1, and any other tag falls back to label
        // 2.
        if (tag.equals("sound")) {
            nt = SettingActivity.getNotificationTypeLabels(owner)[0];
        } else if (tag.equals("vibrate")) {
            nt = SettingActivity.getNotificationTypeLabels(owner)[1];
        } else {
            nt = SettingActivity.getNotificationTypeLabels(owner)[2];
        }
        String txt = owner.getString(R.string.setting_notification_type).replace("X", nt);
        SettingActivity.getNotificationTypeButton(owner).setText(txt);
    }
}

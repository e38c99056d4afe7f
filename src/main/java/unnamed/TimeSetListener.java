/*
 * Applies a time picked in the time dialog. The hour and minute are joined as H:M, normalized by
 * DateUtils, saved as the reminder time and shown on the notification-time button.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SettingActivity owner;

    public TimeSetListener(SettingActivity activity) {
        owner = activity;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String time = DateUtils.normalizeTime(hourOfDay + ":" + minute);
        SettingActivity.getSettings(owner).setReminderTime(time);
        String txt = owner.getString(R.string.setting_time_to_notification).replace("X", time);
        // The button's tag keeps the bare time alongside its labelled text.
        SettingActivity.getTimeToNotificationButton(owner).setTag(time);
        SettingActivity.getTimeToNotificationButton(owner).setText(txt);
    }
}

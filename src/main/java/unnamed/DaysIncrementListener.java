/*
 * Raises the cycle day count shown in a label by one. An out-of-range result sends message 1 to
 * the activity's handler. A valid one is saved to the settings and written back to the label, and
 * also to the blank-days button when auto mode is off.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class DaysIncrementListener implements View.OnClickListener {
    final SettingActivity owner;
    final TextView label;

    public DaysIncrementListener(SettingActivity activity, TextView view) {
        owner = activity;
        label = view;
    }

    public void onClick(View v) {
        String txt = label.getText().toString();
        // Only the leading digits are parsed, so a label reading 28 followed by the day suffix
        // yields 29.
        int number = Integer.valueOf(SettingActivity.leadingDigits(txt)).intValue() + 1;
        if (!DateQuery.isValidCycleLength(number)) {
            Message msg = new Message();
            msg.what = 1;
            SettingActivity.getHandler(owner).sendMessage(msg);
        } else {
            String reserve = SettingActivity.getDateQuery(owner).getReserve();
            SettingActivity.getSettings(owner).setReserveText(reserve);
            SettingActivity.getSettings(owner).setCycleLength(number + "");
            txt = number + owner.getString(R.string.day);
            label.setText(txt);
            if (!SettingActivity.isAutoEnabled(owner))
                SettingActivity.getBlankDaysButton(owner).setText(
                        owner.getString(R.string.setting_blank_days).replace("X", number + ""));
        }
    }
}

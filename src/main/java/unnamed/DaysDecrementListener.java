package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class DaysDecrementListener implements View.OnClickListener {
    final SettingActivity owner;
    final TextView label;

    public DaysDecrementListener(SettingActivity activity, TextView view) {
        owner = activity;
        label = view;
    }

    /**
     * Same as the increment listener but subtracts one, so a count one below the DayLimits range
     * is rejected and leaves the label unchanged. Settings reload before the new count is written.
     */
    public void onClick(View v) {
        String txt = label.getText().toString();
        int number = Integer.valueOf(SettingActivity.parseDays(txt)).intValue() - 1;
        if (!DayLimits.isValid(number)) {
            Message msg = new Message();
            msg.what = 1;
            SettingActivity.getErrorHandler(owner).sendMessage(msg);
        } else {
            String date = SettingActivity.getCycleRecord(owner).getSettingText();
            SettingActivity.getSettings(owner).loadSettingText(date);
            SettingActivity.getSettings(owner).setDayCount(number + "");
            txt = number + owner.getString(R.string.day);
            label.setText(txt);
            if (!SettingActivity.isBlankDaysEnabled(owner))
                SettingActivity.getBlankDaysView(owner).setText(
                        owner.getString(R.string.setting_blank_days).replace("X", number + ""));
        }
    }
}

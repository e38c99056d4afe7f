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
     * Same as the increment listener but subtracts one, so a count one below the
     * DateQuery.isValidCycleLength range is rejected and leaves the label unchanged. Settings reload
     * before the new count is written.
     */
    public void onClick(View v) {
        String txt = label.getText().toString();
        int number = Integer.valueOf(SettingActivity.leadingDigits(txt)).intValue() - 1;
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

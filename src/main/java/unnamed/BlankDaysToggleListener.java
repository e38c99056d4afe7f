/*
 * Reacts to the blank-days switch by saving the reserve text and the new auto state into the
 * settings, then relabels the blank-days button with the cycle length DateQuery computes.
 */
package unnamed;

import android.widget.CompoundButton;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class BlankDaysToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity owner;

    public BlankDaysToggleListener(SettingActivity activity) {
        owner = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String reserve = SettingActivity.getDateQuery(owner).getReserve();
        // The reserve text is copied into the settings before the auto values are written, the
        // same order the day-count listeners use.
        SettingActivity.getSettings(owner).setReserveText(reserve);
        SettingActivity.setAutoEnabled(owner, isChecked);
        // The auto state read back from the activity is stored as the string "true" or "false".
        SettingActivity.getSettings(owner).setAutoCycleLength(SettingActivity.isAutoEnabled(owner) + "");
        SettingActivity.getBlankDaysButton(owner).setText(owner.getString(R.string.setting_blank_days).replace("X",
                SettingActivity.getDateQuery(owner).computeCycleLength() + ""));
    }
}

package unnamed;

import android.widget.CompoundButton;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class BlankDaysToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity owner;

    public BlankDaysToggleListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Settings are reloaded before the flag is written, and the flag is stored as "true" or
     * "false" text. The label then shows the stored cycle days, whether the option is on or off.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String date = SettingActivity.getCycleRecord(owner).getSettingText();
        SettingActivity.getSettings(owner).loadSettingText(date);
        SettingActivity.applyBlankDaysEnabled(owner, isChecked);
        SettingActivity.getSettings(owner).setBlankDaysFlag(SettingActivity.isBlankDaysEnabled(owner) + "");
        SettingActivity.getBlankDaysView(owner).setText(owner.getString(R.string.setting_blank_days).replace("X",
                SettingActivity.getCycleRecord(owner).getCycleDays() + ""));
    }
}

package unnamed;

import android.view.View;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class WeekStartClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public WeekStartClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * The view tag must be a numeric string, because it selects the weekday label by index. For
     * example, tag "1" shows the second entry in angle brackets.
     */
    public void onClick(View v) {
        String tag = (String) v.getTag();
        String date = SettingActivity.getCycleRecord(owner).getSettingText();
        SettingActivity.getSettings(owner).loadSettingText(date);
        SettingActivity.getSettings(owner).setWeekStart(tag);
        String txt = owner.getString(R.string.setting_week_day_start).replace(
                "X",
                "<" + SettingActivity.getWeekDays(owner)[Integer.valueOf(tag).intValue()] + ">");
        SettingActivity.getWeekStartView(owner).setText(txt);
        SettingActivity.getWeekMenu(owner).hide();
    }
}

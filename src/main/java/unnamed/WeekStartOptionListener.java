/*
 * Handles a tap on one week-start option: the tapped view's tag is a day index, which is saved as
 * the week start, shown on the start-day button, and then the option dialog is hidden.
 */
package unnamed;

import android.view.View;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class WeekStartOptionListener implements View.OnClickListener {
    final SettingActivity owner;

    public WeekStartOptionListener(SettingActivity activity) {
        owner = activity;
    }

    public void onClick(View v) {
        String tag = (String) v.getTag();
        String reserve = SettingActivity.getDateQuery(owner).getReserve();
        SettingActivity.getSettings(owner).setReserveText(reserve);
        SettingActivity.getSettings(owner).setWeekStartDay(tag);
        // For a tag of "1", the "X" in the text becomes the second weekday name in angle brackets.
        String txt = owner.getString(R.string.setting_week_day_start).replace(
                "X",
                "<" + SettingActivity.getWeekDayNames(owner)[Integer.valueOf(tag).intValue()] + ">");
        SettingActivity.getWeekDayStartButton(owner).setText(txt);
        SettingActivity.getWeekStartDialog(owner).hide();
    }
}

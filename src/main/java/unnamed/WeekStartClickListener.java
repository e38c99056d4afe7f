/*
 * Click handler that holds only its SettingActivity and hands each click, with its view, to
 * openWeekStartDialog, which does all the work.
 */
package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class WeekStartClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public WeekStartClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards the clicked view to SettingActivity.openWeekStartDialog.
     */
    public void onClick(View v) {
        SettingActivity.openWeekStartDialog(owner, v);
    }
}

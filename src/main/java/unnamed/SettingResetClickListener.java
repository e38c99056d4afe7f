package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class SettingResetClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public SettingResetClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards every click to SettingActivity.handleReset with no view.
     */
    public void onClick(View v) {
        SettingActivity.handleReset(owner);
    }
}

package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class SettingAltClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public SettingAltClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards the clicked view to SettingActivity.handleAlt.
     */
    public void onClick(View v) {
        SettingActivity.handleAlt(owner, v);
    }
}

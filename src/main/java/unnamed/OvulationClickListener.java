package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class OvulationClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public OvulationClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Shares toggleSetting with other listeners; the view tells them apart.
     */
    public void onClick(View v) {
        SettingActivity.toggleSetting(owner, v);
    }
}

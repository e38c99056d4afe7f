package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class SettingMenuClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public SettingMenuClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards the clicked view to SettingActivity.handleMenu.
     */
    public void onClick(View v) {
        SettingActivity.handleMenu(owner, v);
    }
}

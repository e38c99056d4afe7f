package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class SettingClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public SettingClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards every click to SettingActivity.handleClick.
     */
    public void onClick(View v) {
        SettingActivity.handleClick(owner);
    }
}

/*
 * One of several setting click listeners that share SettingActivity.toggleSetting, and it keeps
 * nothing but the activity it acts on.
 */
package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.SettingActivity;

public class MedicineClickListener implements View.OnClickListener {
    final SettingActivity owner;

    public MedicineClickListener(SettingActivity activity) {
        owner = activity;
    }

    /**
     * Forwards the clicked view to SettingActivity.toggleSetting.
     */
    public void onClick(View v) {
        SettingActivity.toggleSetting(owner, v);
    }
}

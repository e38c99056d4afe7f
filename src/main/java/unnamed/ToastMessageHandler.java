/*
 * Handler that shows the blank-days error as a centered short toast when message 1 arrives; every
 * other message does nothing beyond the base handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class ToastMessageHandler extends Handler {
    final SettingActivity owner;

    public ToastMessageHandler(SettingActivity activity) {
        owner = activity;
    }

    /**
     * On message 1 any previous toast is cancelled first, so repeated errors don't queue up.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (SettingActivity.getToast(owner) != null)
                SettingActivity.getToast(owner).cancel();
            // The new toast is stored on the activity so the next message 1 can find and cancel
            // it.
            SettingActivity.setToast(owner, Toast.makeText(SettingActivity.getContext(owner),
                    owner.getString(R.string.blank_days_error), Toast.LENGTH_SHORT));
            SettingActivity.getToast(owner).setGravity(Gravity.CENTER, 0, 0);
            SettingActivity.getToast(owner).show();
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsavex.mydate.service.MyDateService;

/**
 * Registered by MyDateService for UPDATE_TIME_SETTING_NOTIFICATION: checks the reminders again
 * after the reminder time changed.
 */
public class TimeSettingReceiver extends BroadcastReceiver {
    final MyDateService owner;

    public TimeSettingReceiver(MyDateService service) {
        owner = service;
    }

    public void onReceive(Context context, Intent intent) {
        MyDateService.triggerNotification(owner);
    }
}

/*
 * Holds a MyDateService and calls its static triggerUpdate for every broadcast it receives,
 * ignoring the context and intent. Settings sends this action after cycle-length changes, and
 * day-menu edits send it as well.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsavex.mydate.service.MyDateService;

/**
 * Registered by MyDateService for UPDATE_WIDGET_INFO: refreshes the widget texts.
 */
public class WidgetInfoReceiver extends BroadcastReceiver {
    final MyDateService owner;

    public WidgetInfoReceiver(MyDateService service) {
        owner = service;
    }

    public void onReceive(Context context, Intent intent) {
        MyDateService.triggerUpdate(owner);
    }
}

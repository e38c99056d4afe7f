/*
 * Turns the alarm broadcast scheduled by MyDateService.setAlarm into a status-bar notification
 * whose text and alert kind come from the intent's extras; tapping the notification opens
 * MyDateActivity.
 */
package com.alsavex.mydate.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.MyDateActivity;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		 // getAction() must not be null here; any other action is ignored.
		 if(intent.getAction().equals("com.alsavex.mydate.ALARMMANAGER_NOTIFICATION_USER")){
			// setAlarm puts both extras as strings; if either one is missing, toString throws.
			showNotification(context, intent.getSerializableExtra("content").toString(), intent.getSerializableExtra("type").toString());
		}
	}
	
	public static void showNotification(Context context, String notificationContent, String notificationType){

		int defaults = Notification.DEFAULT_ALL;
		
		// Chooses the alert: "sound" gives only sound, "vibrate" gives only vibration, and any
		// other value keeps all defaults.
		if(notificationType.equals("sound"))
			defaults = Notification.DEFAULT_SOUND;
		else if(notificationType.equals("vibrate"))
			defaults = Notification.DEFAULT_VIBRATE;
		
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.stat_happy;
        
        CharSequence notificationTitle = context.getText(R.string.notification_title);
        CharSequence notificationText = context.getString(R.string.app_name) + " " + notificationTitle;
   
        Intent fromMyDateIntent = new Intent(context, MyDateActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, fromMyDateIntent, 0);

        Notification myNotification = new Notification(icon, notificationText, System.currentTimeMillis());
        myNotification.setLatestEventInfo(context, notificationTitle, notificationContent, contentIntent);
        // Assigning rather than OR-ing leaves auto-cancel as the only flag, so a tap dismisses the
        // notification.
        myNotification.flags= Notification.FLAG_AUTO_CANCEL;
        
        myNotification.defaults = defaults;
        
        // The id is a fixed resource constant, so each new notification replaces the one still
        // showing.
        nm.notify(R.layout.alert_dialog_remark, myNotification);
	}
}

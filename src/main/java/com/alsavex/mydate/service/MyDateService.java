/*
 * Background service behind the home-screen widget. onCreate registers receivers for the
 * widget-info and time-setting actions, and onDestroy unregisters them and stops the timer. Each
 * start rebuilds the database handle, query, settings, widget views and their click intent, and
 * the first start schedules an hourly update task. The helper objects built with this service read
 * that state through the static getters. They call triggerUpdate or triggerNotification, which
 * post messages to the update handler, while setAlarm schedules a wake-up broadcast to
 * AlarmReceiver.
 */
package com.alsavex.mydate.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.MyDateActivity;
import com.alsavex.mydate.receiver.AlarmReceiver;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DateQuery;
import unnamed.DatabaseHelper;
import unnamed.TimeSettingReceiver;
import unnamed.UpdateHandler;
import unnamed.UpdateTask;
import unnamed.WidgetInfoReceiver;
import unnamed.Settings;

public class MyDateService extends Service {
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private String nextStartText;
	private String nextOvulationText;
	
	

	// for widget background update
	private UpdateHandler refreshHandler = new UpdateHandler(this);
	/**
	 * A TimerTask can be scheduled only once, which is why onStart creates and schedules the timer
	 * just on the first start.
	 */
	private UpdateTask updateTask = new UpdateTask(this);
	private Timer updateTimer;
	private AlarmManager alarmManager;


	private BroadcastReceiver timeSettingReceiver = new TimeSettingReceiver(this);
	

	private BroadcastReceiver widgetInfoReceiver = new WidgetInfoReceiver(this);
	private DateQuery dateQuery;
	private Settings settings;
	private ContextWrapper contextWrapper;
	/**
	 * Views for the large widget layout, rebuilt on each start with the tap action attached.
	 */
	private RemoteViews remoteViews;

	/************************* System Overrides **************************/

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so binding returns no interface.
		return null;
	}

	@Override
	public void onCreate() {
		registerReceiver(widgetInfoReceiver, new IntentFilter("com.alsavex.mydate.UPDATE_WIDGET_INFO"));
		registerReceiver(timeSettingReceiver, new IntentFilter("com.alsavex.mydate.UPDATE_TIME_SETTING_NOTIFICATION"));
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(widgetInfoReceiver);
		unregisterReceiver(timeSettingReceiver);
		// The timer is null if onStart never ran.
		if (updateTimer != null) updateTimer.cancel();
		super.onDestroy();
	}
	
	private Intent activityIntent;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// onStart runs on every startService call, so the database, query and views below are
		// rebuilt each time; the previous start's database is closed first.
		contextWrapper = this;
		
		if (dbHelper != null) dbHelper.close();
		dbHelper = new DatabaseHelper(contextWrapper);
		database = dbHelper.getReadableDatabase();
		
		dateQuery = new DateQuery(database,dbHelper);
		settings = new Settings(contextWrapper,dbHelper,database,dateQuery,null,null);
                                                                                   
		nextStartText = getString(R.string.widget_next_start_text);
		nextOvulationText = getString(R.string.widget_next_ovulation_text);

		remoteViews = new RemoteViews(contextWrapper.getPackageName(), R.layout.mydate_widget_large);
		

		if(activityIntent == null)
			activityIntent = new Intent(contextWrapper, MyDateActivity.class);
		// With request code 0 and no flags, an existing matching PendingIntent is returned, so
		// repeated starts reuse it rather than piling up new ones.
		PendingIntent contentIntent = PendingIntent.getActivity(contextWrapper, 0, activityIntent, 0);
		
		remoteViews.setOnClickPendingIntent(R.id.widgetLayout, contentIntent);
		
		if(updateTimer == null){
			updateTimer = new Timer();
			// A delay of 0 runs the first update at once.
			updateTimer.schedule(updateTask, 0, 3600000); // 1 hour => 1 * 60 * 60 * 1000
		}

	}
	
	
	
	/**
	 * These getters return the fields as they stand, which are null until onStart has run.
	 */
	public static DateQuery getDateQuery(MyDateService service) {
		return service.dateQuery;
	}

	public static Settings getSettings(MyDateService service) {
		return service.settings;
	}

	public static RemoteViews getRemoteViews(MyDateService service) {
		return service.remoteViews;
	}

	public static ContextWrapper getContextWrapper(MyDateService service) {
		return service.contextWrapper;
	}

	public static String getNextOvulationText(MyDateService service) {
		return service.nextOvulationText;
	}

	public static String getNextStartText(MyDateService service) {
		return service.nextStartText;
	}

	public static void triggerUpdate(MyDateService service) {
		
		service.sendUpdateMessage();
	}
	
	public static void triggerNotification(MyDateService service) {
		
		service.startNotification();
	}
	
	private void sendUpdateMessage() {
		Message msg = new Message();
		// The handler tells requests apart by what: 1 here, 2 in startNotification.
		msg.what = 1;
		refreshHandler.sendMessage(msg);
	}
	
	private void startNotification() {
		
		Log.d("wh", "startNotification ---> ");
			Message msg = new Message();
			msg.what = 2;
			refreshHandler.sendMessage(msg);
		
		
	}
	
	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means one shared PendingIntent. A new call replaces
	 * its extras, and set() on the same PendingIntent replaces any earlier alarm, so only the
	 * latest alarm stays pending.
	 */
	public void setAlarm(String notificationContent, long notificationTime, String notificationType) {

		Intent intent = new Intent(MyDateService.this, AlarmReceiver.class);
		Log.d("wh", "startAlarmManager notificationType ---> " + notificationType );

		Bundle bundle = new Bundle();
		// AlarmReceiver reads these keys back; a String is Serializable, so getSerializableExtra
		// returns it.
		bundle.putString("content", notificationContent);
		bundle.putString("type", notificationType);

		intent.putExtras(bundle);
		intent.setAction("com.alsavex.mydate.ALARMMANAGER_NOTIFICATION_USER");
		PendingIntent pindIntent = PendingIntent.getBroadcast(MyDateService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// notificationTime is wall-clock milliseconds, and RTC_WAKEUP wakes the device when that
		// time passes.
		alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime, pindIntent);

	}

	
}

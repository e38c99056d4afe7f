/*
 * Robolectric tests for the home-screen widget, the reminder alarm and the notification it posts.
 * open gives each test the application, a writable database and today's day number. startService
 * creates MyDateService with an intent, starts it and lets queued work run. The widget test
 * follows one path through several checks: creating a widget starts the service, a broadcast
 * updates the widget's RemoteViews, a click opens the calendar, and destroying the service cancels
 * its timer. remind stores reminder settings and a record, then counts only the alarms that the
 * time-setting broadcast schedules.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.alsavex.mydate.activity.MyDateActivity;
import com.alsavex.mydate.provider.MyDateWidgetProvider;
import com.alsavex.mydate.receiver.AlarmReceiver;
import com.alsavex.mydate.service.MyDateService;
import com.menstrualtreasurebox.hhm.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetReminderTest {
    Application app;
    DatabaseHelper helper;
    SQLiteDatabase db;
    long today;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(app);
        db = helper.getWritableDatabase();
        today = DateUtils.todayDayNumber();
    }

    MyDateService startService(Intent intent) {
        // startCommand(0, 1) passes no flags and start id 1.
        MyDateService service = Robolectric.buildService(MyDateService.class, intent).create().startCommand(0, 1).get();
        CalendarScreenTest.idle();
        return service;
    }

    @Test
    public void widgetShowsDaysUntilNextPeriodAndOvulation() throws Exception {
        // The one period start is ten days before today.
        helper.insertRecordAt(db, DateUtils.formatDayNumber(today - 10) + "!sp!", "");
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).createWidget(MyDateWidgetProvider.class, R.layout.mydate_widget_large);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyDateService.class.getName(), started.getComponent().getClassName());
        MyDateService service = startService(started);
        // The service has to be running before this broadcast.
        app.sendBroadcast(new Intent("com.alsavex.mydate.UPDATE_WIDGET_INFO"));
        CalendarScreenTest.idle();
        // Robolectric's widget manager drops updates by ComponentName: read the views handed to it.
        View view = MyDateService.getRemoteViews(service).apply(app, new android.widget.FrameLayout(app));
        // A start 10 days ago, 28-day cycle: the next start 19 days ahead, ovulation 6.
        assertEquals("Next period in 19 days", ((TextView) view.findViewById(R.id.nextStartText)).getText().toString());
        assertEquals("Ovulation in 6 days", ((TextView) view.findViewById(R.id.nextOvulationText)).getText().toString());
        view.findViewById(R.id.widgetLayout).performClick();
        assertEquals(MyDateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Setting up the calendar screen also starts MyDateService.
        Robolectric.buildActivity(MyDateActivity.class).setup();
        assertEquals(MyDateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A Timer that has been cancelled throws IllegalStateException from schedule, so a
        // successful schedule means onDestroy left the timer running.
        service.onDestroy();
        java.lang.reflect.Field timer = MyDateService.class.getDeclaredField("updateTimer");
        timer.setAccessible(true);
        try {
            ((java.util.Timer) timer.get(service)).schedule(new java.util.TimerTask() { public void run() {} }, 0);
            throw new AssertionError("the hourly timer outlives the service");
        } catch (IllegalStateException cancelled) {
        }
    }

    List<ShadowAlarmManager.ScheduledAlarm> remind(String time) {
        // Turns on both reminder switches, sets the reminder time and the vibrate type.
        helper.updateReserve(db, "<smn>true</smn><snsn>true</snsn><sttn>" + time + "</sttn><snt>vibrate</snt>");
        helper.insertRecordAt(db, DateUtils.todayString() + "!mp!", "");
        helper.insertRecordAt(db, DateUtils.formatDayNumber(today - 1) + "!sp!", "");
        startService(new Intent(app, MyDateService.class));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Clears alarms set during service start, so only those scheduled in reply to the
        // broadcast are returned.
        ShadowAlarmManager.reset();
        app.sendBroadcast(new Intent("com.alsavex.mydate.UPDATE_TIME_SETTING_NOTIFICATION"));
        CalendarScreenTest.idle();
        return alarms.getScheduledAlarms();
    }

    @Test
    public void reminderSetsAnAlarmForTodaysTime() throws Exception {
        // At 23:59 the single alarm fires at today's date and time; with both switches on, its
        // content joins the medicine and period texts, and it carries the stored type.
        List<ShadowAlarmManager.ScheduledAlarm> set = remind("23:59");
        assertEquals(1, set.size());
        assertEquals(DateUtils.parseDateTime(DateUtils.todayString() + " 23:59").getTime(), set.get(0).getTriggerAtMs());
        Intent alarm = shadowOf(set.get(0).operation).getSavedIntent();
        assertEquals("Take your medicine, Your period is due", alarm.getStringExtra("content"));
        assertEquals("vibrate", alarm.getStringExtra("type"));
    }

    @Test
    public void reminderWhoseTimeHasPassedSetsNone() {
        // 00:00 today has already passed, so no alarm is set.
        assertTrue(remind("00:00").isEmpty());
    }

    @Test
    public void alarmPostsTheNotificationOfTheStoredType() {
        // Each type maps to its default: sound to DEFAULT_SOUND, vibrate to DEFAULT_VIBRATE,
        // sound_vibrate to DEFAULT_ALL. Every notification is posted under the id
        // R.layout.alert_dialog_remark, so each pass reads the latest one, and tapping it opens
        // MyDateActivity.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] types = {"sound", "vibrate", "sound_vibrate"};
        int[] defaults = {Notification.DEFAULT_SOUND, Notification.DEFAULT_VIBRATE, Notification.DEFAULT_ALL};
        for (int i = 0; i < types.length; i++) {
            Intent fired = new Intent("com.alsavex.mydate.ALARMMANAGER_NOTIFICATION_USER");
            fired.putExtra("content", "Take your medicine");
            fired.putExtra("type", types[i]);
            new AlarmReceiver().onReceive(app, fired);
            Notification posted = shadowOf(manager).getNotification(R.layout.alert_dialog_remark);
            assertEquals(defaults[i], posted.defaults);
            assertEquals("Take your medicine", shadowOf(posted).getContentText().toString());
            assertEquals(MyDateActivity.class.getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}

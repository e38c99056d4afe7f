/*
 * Handles two message codes sent to MyDateService's handler. Code 1 refreshes the home-screen
 * widget texts with the days until the next period and until ovulation. Code 2 reloads the reserve
 * text and checks the enabled reminders against today. When any of them applies, it schedules one
 * combined alarm at the reminder time if that time is still ahead. State is shared through
 * MyDateService's static accessors for its DateQuery, Settings and RemoteViews.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.provider.MyDateWidgetProvider;
import com.alsavex.mydate.service.MyDateService;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handler for MyDate service widget and notification updates.
 */

public class UpdateHandler extends Handler {
    final MyDateService service; // handler service

    /**
     * Constructor.
     *
     * @param serviceContext reference to MyDate Service object
     */
    public UpdateHandler(MyDateService serviceContext) {
        // The no-argument Handler constructor binds to the constructing thread's Looper and throws
        // if that thread has none.
        super();
        this.service = serviceContext;
    }

    @Override
    public void handleMessage(Message message) {
        long nextStartDays;
        long nextOvulationDays;
        String reserve;
        String alarmTime;
        boolean remindOvulation;
        boolean remindNextStart;
        boolean remindMedicine;
        ArrayList texts;
        boolean sendNotification;
        String msg;
        ComponentName componentName;
        switch(message.what) {
            case 1:
                nextStartDays = MyDateService.getDateQuery(this.service).getDaysUntilNextPeriod();
                nextOvulationDays = MyDateService.getDateQuery(this.service).getDaysUntilOvulation();
                // Each "X" in the service's template text is replaced by the day count.
                MyDateService.getRemoteViews(this.service).setTextViewText(R.id.nextStartText, MyDateService.getNextStartText(this.service).replace("X", "" + nextStartDays));
                MyDateService.getRemoteViews(this.service).setTextViewText(R.id.nextOvulationText, MyDateService.getNextOvulationText(this.service).replace("X", "" + nextOvulationDays));
                // A ComponentName for the provider makes updateAppWidget apply these RemoteViews
                // to every instance of that widget.
                componentName = new ComponentName(MyDateService.getContextWrapper(this.service), MyDateWidgetProvider.class);
                AppWidgetManager.getInstance(MyDateService.getContextWrapper(this.service)).updateAppWidget(componentName, MyDateService.getRemoteViews(this.service));
                break;
            case 2:
                // Reloaded first so the reminder flags below come from the stored text, not from
                // the text Settings last held.
                reserve = MyDateService.getDateQuery(service).getReserve();
                MyDateService.getSettings(service).setReserveText(reserve);

                // check and send notification
                remindOvulation = MyDateService.getSettings(service).isOvulationReminderOn();
                remindNextStart = MyDateService.getSettings(service).isNextStartReminderOn();
                remindMedicine  = MyDateService.getSettings(service).isMedicineReminderOn();
                msg = "";
                sendNotification = false;
                texts = new ArrayList();

                // Texts are checked in the order medicine, next start, then ovulation, and this
                // order is the order of the message.
                if (remindMedicine && MyDateService.getDateQuery(service).hasMedicineRecord()) {
                    texts.add(service.getString(R.string.notification_medichine_text));
                    sendNotification = true;
                }

                if (remindNextStart && MyDateService.getDateQuery(service).isPeriodDueToday()) {
                    texts.add(service.getString(R.string.notification_next_start_text));
                    sendNotification = true;
                }

                if (remindOvulation && MyDateService.getDateQuery(service).isOvulationDueToday()) {
                    texts.add(service.getString(R.string.notification_next_ovulation_text));
                    sendNotification = true;
                }

                for (Iterator iterator = texts.iterator(); iterator.hasNext(); ) {
                    String text = (String) iterator.next();
                    msg = msg + text + ", ";
                }

                if (sendNotification) {
                    // trim drops the trailing space and substring drops the last comma, so "A, B,
                    // " becomes "A, B".
                    msg = msg.trim();
                    msg = msg.substring(0, msg.length() - 1);

                    // get alarm time
                    alarmTime = MyDateService.getSettings(service).getReminderTime();
                    alarmTime = DateUtils.todayString() + " " + alarmTime;
                    long alarmTimestamp  = DateUtils.parseDateTime(alarmTime).getTime();
                    long currentTimestamp = System.currentTimeMillis();

                    // A reminder time already passed today schedules nothing.
                    if (alarmTimestamp > currentTimestamp) {
                        String alarmType = MyDateService.getSettings(service).getNotificationType();
                        service.setAlarm(msg, alarmTimestamp, alarmType);
                    }
                }
                break;
            default:
                break;
        }

        // Handler's own handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(message);
    }
}

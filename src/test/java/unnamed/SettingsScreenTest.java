/*
 * Robolectric tests for the settings screen, each starting from SettingActivity opened through
 * menu item 0 on the calendar screen. Each setting is changed through its button or dialog, and
 * the new value is checked in two places: the tag that stored reads from the DateQuery reserve,
 * and the button label. reopen then builds a fresh SettingActivity to show the value lasts. Some
 * tests also build a MyDateActivity to see the setting applied on the calendar. choose is shared
 * with RecordScreenTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsavex.mydate.activity.MyDateActivity;
import com.alsavex.mydate.activity.SettingActivity;
import com.alsavex.mydate.view.DateCell;
import com.alsavex.mydate.view.DateHeader;
import com.menstrualtreasurebox.hhm.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Replaced by reopen, so every helper reads whichever instance is current.
     */
    SettingActivity activity;

    @Before
    public void open() {
        MyDateActivity calendar = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        shadowOf(calendar).clickMenuItem(0);
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        activity = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
    }

    /**
     * Built without the menu intent, so its labels come only from stored settings.
     */
    void reopen() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    String label(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole reserve string and returns one tag's value, "" when the tag is absent.
     */
    String stored(String tag) {
        return new TaggedText(SettingActivity.getDateQuery(activity).getReserve()).getTagValue(tag);
    }

    /** Clicks the button of the latest dialog that shows the given text. */
    static void choose(String text) {
        // Casts every child of the dialog's view to Button, so this only works for dialogs made of
        // buttons; it fails with an AssertionError when no option matches.
        ViewGroup options = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((Button) options.getChildAt(i)).getText().toString().equals(text)) {
                options.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void cycleLengthStepsWithinItsRangeAndLasts() {
        // The default is 28. Each add or reduce stores sbd at once, and unchecking auto stores
        // sabd false.
        assertEquals("Cycle length: 28 days", label(R.id.blankDys));
        activity.findViewById(R.id.blankDys).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView days = dialog.findViewById(R.id.showDays);
        assertEquals("28 days", days.getText().toString());
        dialog.findViewById(R.id.add).performClick();
        assertEquals("29", stored("sbd"));
        ((CheckBox) dialog.findViewById(R.id.auto)).setChecked(false);
        assertEquals("false", stored("sabd"));
        assertEquals("Cycle length: 29 days", label(R.id.blankDys));
        // Nine reduces take 29 down to 20; a tenth leaves 20 and shows the blank_days_error toast,
        // so 20 is the lowest length allowed.
        for (int i = 0; i < 9; i++) dialog.findViewById(R.id.reduce).performClick();
        assertEquals("20 days", days.getText().toString());
        dialog.findViewById(R.id.reduce).performClick();
        CalendarScreenTest.idle();
        assertEquals("20 days", days.getText().toString());
        assertEquals(activity.getString(R.string.blank_days_error), ShadowToast.getTextOfLatestToast());
        reopen();
        assertEquals("Cycle length: 20 days", label(R.id.blankDys));
    }

    @Test
    public void switchesFlipAndLast() {
        // ids and tags pair up by index. Three clicks flip each switch an odd number of times, so
        // after reopen medicine shows on and swipe shows off, the reverse of their starting
        // states.
        int[] ids = {R.id.bMedicine, R.id.bNextStart, R.id.bOvulation, R.id.onTouchMove};
        String[] tags = {"smn", "snsn", "son", "sotm"};
        for (int i = 0; i < ids.length; i++) {
            boolean on = label(ids[i]).endsWith(": on");
            for (int click = 0; click < 3; click++) {
                activity.findViewById(ids[i]).performClick();
                on = !on;
                assertTrue(label(ids[i]), label(ids[i]).endsWith(on ? ": on" : ": off"));
                assertEquals("" + on, stored(tags[i]));
            }
        }
        reopen();
        assertEquals("Medicine reminder: on", label(R.id.bMedicine));
        assertEquals("Swipe to change month: off", label(R.id.onTouchMove));
    }

    @Test
    public void weekStartIsStoredShownAndStartsTheCalendarRow() throws Exception {
        // The default is Sunday; choosing Mon stores "1".
        assertEquals("Week starts on: <Sun>", label(R.id.weekDayStart));
        activity.findViewById(R.id.weekDayStart).performClick();
        choose("Mon");
        assertEquals("1", stored("swds"));
        assertEquals("Week starts on: <Mon>", label(R.id.weekDayStart));
        MyDateActivity calendar = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        // A calendar built after the change starts its first row on Monday, and so does its first
        // header, whose dayOfWeek field is read by reflection.
        java.util.List<DateCell> cells = CalendarScreenTest.cells(calendar.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(Calendar.MONDAY, cells.get(0).getDate().get(Calendar.DAY_OF_WEEK));
        DateHeader first = (DateHeader) ((ViewGroup) ((ViewGroup) cells.get(0).getParent().getParent()).getChildAt(0)).getChildAt(0);
        java.lang.reflect.Field day = DateHeader.class.getDeclaredField("dayOfWeek");
        day.setAccessible(true);
        assertEquals(Calendar.MONDAY, day.get(first));
    }

    @Test
    public void reminderTimeOpensAtTheStoredTimeAndLasts() {
        // The picker opens at 09:00 by default. The chosen time is stored zero-padded as 07:05,
        // and a fresh screen opens the picker at hour 7.
        activity.findViewById(R.id.timeToNotification).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadow = shadowOf(picker);
        assertEquals(9, shadow.getHourOfDay());
        assertEquals(0, shadow.getMinute());
        picker.updateTime(7, 5);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", stored("sttn"));
        assertEquals("Reminder time: 07:05", label(R.id.timeToNotification));
        reopen();
        activity.findViewById(R.id.timeToNotification).performClick();
        assertEquals(7, shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());
    }

    @Test
    public void notificationTypeIsChosenAndLasts() {
        assertEquals("Notification type: Sound and vibrate", label(R.id.notificationType));
        // The option label "Vibrate" is stored in lowercase as vibrate.
        activity.findViewById(R.id.notificationType).performClick();
        choose("Vibrate");
        assertEquals("vibrate", stored("snt"));
        assertEquals("Notification type: Vibrate", label(R.id.notificationType));
        reopen();
        assertEquals("Notification type: Vibrate", label(R.id.notificationType));
    }

    @Test
    public void temperatureUnitTogglesAndTheCalendarUsesIt() throws Exception {
        assertEquals("Temperature unit: \u00b0C", label(R.id.bmtUnit));
        // Medicine is switched on before the unit changes, and smn must still read true
        // afterwards, so changing the unit leaves other tags in the reserve as they were.
        activity.findViewById(R.id.bMedicine).performClick();
        activity.findViewById(R.id.bmtUnit).performClick();
        assertEquals("\u00b0F", stored("sbu"));
        assertEquals("true", stored("smn"));
        assertEquals("Temperature unit: \u00b0F", label(R.id.bmtUnit));
        String day = DateUtils.formatYmd(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 5);
        DatabaseHelper helper = new DatabaseHelper(activity);
        helper.insertRecordAt(helper.getWritableDatabase(), day + "!bt!97.95\u00b0F", "");
        MyDateActivity calendar = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        // The CalendarScreenTest fields are filled in by hand so its day and marks helpers read
        // this calendar.
        CalendarScreenTest screen = new CalendarScreenTest();
        screen.activity = calendar;
        screen.calendar = MyDateActivity.getCalendarView(calendar);
        // A day stored in °F shows as stored, 97.95 °F, while the unit is °F; the unit is then
        // switched back to °C.
        assertEquals("97.95\u00b0F", CalendarScreenTest.marks(screen.day(5)).getBmtText());
        activity.findViewById(R.id.bmtUnit).performClick();
        assertEquals("\u00b0C", stored("sbu"));
    }
}

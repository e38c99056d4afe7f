/*
 * Drives the real calendar screen under Robolectric. Before each test, start builds MyDateActivity
 * and takes its CalendarView. Helpers find DateCells by walking the decor view, choose entries
 * from a day's menu dialog, press dialog buttons, send swipes, and read a cell's marks by
 * reflection. Assertions check both the marks on cells and rows in the database, found by a startp
 * prefix made of the cell's formatted date plus a record tag. idle runs pending main-looper work
 * so posted updates land before anything is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavex.mydate.activity.MyDateActivity;
import com.alsavex.mydate.view.DateCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    MyDateActivity activity;
    CalendarView calendar;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        // Fetched through the static accessor because the field is private.
        calendar = MyDateActivity.getCalendarView(activity);
    }

    /**
     * Depth-first walk that appends to found and returns it, so cells come back in layout order.
     */
    static List<DateCell> cells(View view, List<DateCell> found) {
        if (view instanceof DateCell) found.add((DateCell) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void startsOnTheCurrentMonthWith42Cells() {
        Calendar now = Calendar.getInstance();
        String title = calendar.titleButton.getText().toString();
        // Calendar.MONTH is zero-based, hence the +1 to match the "year/month" start of the title.
        assertTrue(title, title.startsWith(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1)));
        // Six rows of seven days.
        assertEquals(42, cells(activity.getWindow().getDecorView(), new ArrayList<>()).size());
    }

    static void idle() {
        // Runs everything queued on the main looper, which stays paused until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String title() {
        return calendar.titleButton.getText().toString();
    }

    /** The cell of the given day of the shown month. */
    DateCell day(int dayOfMonth) {
        for (DateCell cell : cells(activity.getWindow().getDecorView(), new ArrayList<>())) {
            Calendar date = cell.getDate();
            // The grid also holds days of neighbouring months, so matching on monthShown keeps,
            // for example, day 30 of the previous month from answering for day 30.
            if (date.get(Calendar.MONTH) == calendar.monthShown && date.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                return cell;
            }
        }
        throw new AssertionError("no cell for day " + dayOfMonth);
    }

    static DateCellAttr marks(DateCell cell) throws Exception {
        // Reads the private cellAttr field, so renaming that field in DateCell breaks these tests.
        java.lang.reflect.Field field = DateCell.class.getDeclaredField("cellAttr");
        field.setAccessible(true);
        return (DateCellAttr) field.get(cell);
    }

    /** Taps the day, then picks the menu entry; returns the entry's label as it was offered. */
    String choose(int dayOfMonth, int entry) {
        day(dayOfMonth).notifyClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The label is read before the click because it reflects the state beforehand, such as
        // "Add…" when the record is absent and "Delete…" when it exists.
        String label = shadowOf(menu).getItems()[entry].toString();
        shadowOf(menu).clickOnItem(entry);
        idle();
        return label;
    }

    static void press(AlertDialog dialog, int button) {
        // getButton gives null for a dialog that was never shown; the dialogs passed here are
        // already showing.
        dialog.getButton(button).performClick();
        idle();
    }

    String key(int dayOfMonth, String tag) {
        // dbHas appends "%" for a LIKE prefix match, so tag "!dp!" finds that day's dp record and
        // tag "" finds any record on that day.
        return DateUtils.formatCalendar(day(dayOfMonth).getDate()) + tag;
    }

    void swipe(DateCell cell, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // A bare down and up 50 ms apart at height 20 with no move events. The x values decide the
        // direction.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 20, 0));
        idle();
    }

    @Test
    public void monthButtonsWrapTheYearAndTitleReturnsToToday() {
        String today = title();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Twelve steps forward from any month reach the same month a year later, so only the year
        // in the title changes. Twenty-four steps back then land one year before the start.
        for (int i = 0; i < 12; i++) calendar.showNextMonth();
        assertEquals(today.replace(year + "/", (year + 1) + "/"), title());
        for (int i = 0; i < 24; i++) calendar.showPrevMonth();
        assertEquals(today.replace(year + "/", (year - 1) + "/"), title());
        // Tapping the title returns to the current month.
        calendar.titleButton.performClick();
        assertEquals(today, title());
    }

    @Test
    public void swipingACellChangesTheMonth() {
        int shown = calendar.monthShown;
        swipe(day(15), 60, 10);
        // Moving from 60 to 10 goes back one month. (shown + 11) % 12 wraps at the year edge, so
        // month 0 becomes 11.
        assertEquals((shown + 11) % 12, calendar.monthShown);
        // One swipe the other way undoes the step back, and the second lands one month past the
        // start.
        swipe(day(15), 10, 60);
        swipe(day(15), 10, 60);
        assertEquals((shown + 1) % 12, calendar.monthShown);
    }

    @Test
    public void dayMenuTogglesRecordsAndTheirMarks() throws Exception {
        // Entry 2 toggles that day's "!dp!" record and its doSex mark.
        assertTrue(choose(3, 2).startsWith("Add"));
        assertTrue(dbHas(key(3, "!dp!")));
        assertTrue(marks(day(3)).getDoSex());
        assertTrue(choose(3, 2).startsWith("Delete"));
        assertFalse(dbHas(key(3, "!dp!")));
        assertFalse(marks(day(3)).getDoSex());
        // Index 0 is the first broadcast sent during this test, which is the widget update from
        // the add.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.alsavex.mydate.UPDATE_WIDGET_INFO", sent.getAction());

        // Entries 3 and 1 set the medicine and period-end marks on day 3.
        choose(3, 3);
        choose(3, 1);
        assertTrue(marks(day(3)).getMedicine() && marks(day(3)).getPeriodEnd());
        // Entry 6 then clears every record of day 3, because the prefix with tag "" matches all
        // tags.
        choose(3, 6);
        assertFalse(dbHas(key(3, "")));

        // Period starts on days 1 and 2, then entry 7 on day 2 must leave no record on either day.
        choose(1, 0);
        choose(2, 0);
        choose(2, 7);
        assertFalse(dbHas(key(1, "")) || dbHas(key(2, "")));
    }

    @Test
    public void periodStartWithAnAbnormalCycleWarns() {
        choose(1, 0);
        // Kept so the warning can be shown to be a new dialog.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        choose(11, 0);
        // A second start on day 11 after one on day 1 gives a cycle of 11 − 1 = 10 days, short
        // enough to raise the abnormal-cycle warning.
        assertEquals(10, calendar.cycleLength);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning != first && warning.isShowing());
        assertEquals(activity.getString(com.menstrualtreasurebox.hhm.R.string.abnormal_blankdays),
                ((TextView) shadowOf(warning).getView()).getText().toString());
    }

    @Test
    public void bmtDialogStepsStoresFahrenheitAndShowsTheUnit() throws Exception {
        choose(5, 4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = dialog.findViewById(com.menstrualtreasurebox.hhm.R.id.bmtText);
        // A day with no stored temperature opens at 36.63°C.
        assertEquals("36.63\u00b0C", text.getText().toString());
        int[] steps = {com.menstrualtreasurebox.hhm.R.id.btn1, com.menstrualtreasurebox.hhm.R.id.btn3,
                com.menstrualtreasurebox.hhm.R.id.btn3, com.menstrualtreasurebox.hhm.R.id.btn4};
        // Traced steps: btn1 adds 0.10 (36.73), btn3 adds 0.01 twice (36.74, 36.75), btn4
        // subtracts 0.01 (36.74).
        String[] expected = {"36.73\u00b0C", "36.74\u00b0C", "36.75\u00b0C", "36.74\u00b0C"};
        for (int i = 0; i < steps.length; i++) {
            dialog.findViewById(steps[i]).performClick();
            assertEquals(expected[i], text.getText().toString());
        }
        // btn2 subtracts 0.10, taking 36.74 to the 36.64 checked after saving.
        dialog.findViewById(com.menstrualtreasurebox.hhm.R.id.btn2).performClick();
        // A period start on day 5 is chosen before the save, and the bmt dialog is still pressed
        // through its kept reference.
        choose(5, 0);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The value is stored in Fahrenheit: 36.64 × 9 / 5 + 32 = 97.952, saved as "97.95°F",
        // while the cell keeps showing Celsius.
        assertTrue(dbHas(key(5, "!bt!97.95\u00b0F")));
        assertEquals("36.64\u00b0C", marks(day(5)).getBmtText());
        // Once a temperature record exists, the entry reads "Update…" and the dialog reopens at
        // the stored value converted back to 36.64°C.
        assertTrue(choose(5, 4).startsWith("Update"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("36.64\u00b0C", ((TextView) dialog.findViewById(com.menstrualtreasurebox.hhm.R.id.bmtText)).getText().toString());
        // The negative button deletes the day's temperature record.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dbHas(key(5, "!bt!")));
    }

    @Test
    public void remarkIsStoredShownAgainAndDeleted() {
        // Entry 5 opens the remark dialog, and the saved text follows the "!no!" tag in the stored
        // row.
        choose(7, 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(com.menstrualtreasurebox.hhm.R.id.remarkInput)).setText("headache");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(dbHas(key(7, "!no!headache")));
        assertTrue(choose(7, 5).startsWith("Update"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("headache", ((EditText) dialog.findViewById(com.menstrualtreasurebox.hhm.R.id.remarkInput)).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dbHas(key(7, "!no!")));
    }

    @Test
    public void periodStartPredictsTheNextCycle() throws Exception {
        choose(1, 0);
        // One start: a 28-day cycle, conceive window 9..13 days after it, ovulation at 14, next at 28.
        for (int d = 10; d <= 14; d++) assertTrue("day " + d, marks(day(d)).getConceive());
        // Both ends of the window are exclusive: day 9 has no conceive mark, and day 15 is the
        // ovulation day, 14 days after the start on day 1.
        assertFalse(marks(day(15)).getConceive() || marks(day(9)).getConceive());
        assertTrue(marks(day(15)).getOvulation());
        // 1 + 28 gives day 29 for the next period, while day 28 stays unmarked.
        assertTrue(marks(day(29)).getNextPeriod());
        assertFalse(marks(day(28)).getNextPeriod());
    }

    boolean dbHas(String prefix) {
        // The LIKE pattern is the prefix followed by "%", so any "%" or "_" inside a tag would
        // also act as a wildcard.
        return !calendar.recordDao.queryWhere("startp LIKE ?", new String[] {prefix + "%"}, null, null).isEmpty();
    }
}

/*
 * Robolectric tests for the records list, opened through menu item 1 on the calendar screen. fill
 * seeds 25 days of records, every fifth a period start and the rest a 97.95 °F temperature, then
 * opens RecordActivity and lets pending work run before the list is read. The tests check
 * newest-first order, paging of 20 rows at a time, and filtering through the tag popup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.mydate.activity.MyDateActivity;
import com.alsavex.mydate.activity.RecordActivity;
import com.menstrualtreasurebox.hhm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {
    RecordActivity activity;
    ListView list;

    @Before
    public void fill() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // i = 0, 5, 10, 15 and 20 give five period starts, on Jan 1, 6, 11, 16 and 21; the other
        // twenty days get a temperature.
        long first = DateUtils.dateToDayNumber("2026-01-01");
        for (int i = 0; i < 25; i++) {
            helper.insertRecordAt(db, DateUtils.formatDayNumber(first + i) + (i % 5 == 0 ? "!sp!" : "!bt!97.95\u00b0F"), "");
        }
        MyDateActivity calendar = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        shadowOf(calendar).clickMenuItem(1);
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        activity = Robolectric.buildActivity(RecordActivity.class, opened).setup().get();
        CalendarScreenTest.idle();
        list = activity.findViewById(R.id.recordList);
    }

    /**
     * Builds the row view afresh from the adapter and returns its list_text.
     */
    String row(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.list_text)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndLoadsTheNextPageWhenScrollingStops() {
        assertEquals(20, list.getAdapter().getCount());
        // Row 0 is the newest day, Jan 25 (i = 24); 97.95 °F shows as 36.64 °C. Row 4 is Jan 21 (i
        // = 20), a period start.
        assertEquals("1. 2026-01-25 temperature \uFF1A36.64\u00b0C", row(0));
        assertEquals("5. 2026-01-21 period start ", row(4));
        // State 0 is SCROLL_STATE_IDLE; stopping the scroll loads the next page, so all 25 rows
        // are listed and the oldest, Jan 1, comes last.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        CalendarScreenTest.idle();
        assertEquals(25, list.getAdapter().getCount());
        assertTrue(row(24).startsWith("25. 2026-01-01 period start"));
    }

    @Test
    public void tagPopupFiltersTheList() {
        activity.findViewById(R.id.recordTag).performClick();
        AlertDialog popup = RecordActivity.getTagPopup(activity);
        // The popup offers seven options. Choosing one filters the list to that tag and closes the
        // popup; "All records" returns to a first page of 20.
        assertEquals(7, ((android.view.ViewGroup) shadowOf(popup).getView()).getChildCount());
        SettingsScreenTest.choose("period start");
        CalendarScreenTest.idle();
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(!popup.isShowing());
        activity.findViewById(R.id.recordTag).performClick();
        SettingsScreenTest.choose("All records");
        CalendarScreenTest.idle();
        assertEquals(20, list.getAdapter().getCount());
    }
}

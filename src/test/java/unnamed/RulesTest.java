/*
 * Robolectric tests for the rules behind the data layer: cycle length, next-period prediction, how
 * records on the same day combine, the TaggedText settings format, temperature conversion and time
 * parsing. Every test opens a writable DatabaseHelper database and a DateQuery over it, and
 * inserts period starts relative to today, so the results hold on any run date.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    DatabaseHelper helper;
    SQLiteDatabase db;
    DateQuery query;

    @Before
    public void open() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db = helper.getWritableDatabase();
        query = new DateQuery(db, helper);
    }

    /**
     * Period-start key for a day number, e.g. 2026-03-04!sp!.
     */
    String start(long dayNumber) {
        return DateUtils.formatDayNumber(dayNumber) + "!sp!";
    }

    @Test
    public void cycleLengthFromRecordedStarts() {
        long today = DateUtils.todayDayNumber();
        // With no starts, or a single start and so no gap, the length is the default of 28; starts
        // at today-60 and today-30 give one gap of 30.
        assertEquals(28, query.computeCycleLength());
        helper.insertRecordAt(db, start(today - 60), "");
        assertEquals(28, query.computeCycleLength());
        helper.insertRecordAt(db, start(today - 30), "");
        assertEquals(30, query.computeCycleLength());
        helper.insertRecordAt(db, start(today - 3), "");
        // gaps 27 and 30: 28.5, rounded half up
        assertEquals(29, query.computeCycleLength());
        helper.insertRecordAt(db, start(today - 90), "");
        // gaps 27, 30 and 30
        assertEquals(29, query.computeCycleLength());
        // With sabd false, the stored sbd value of 33 replaces the length computed from the
        // records.
        query.updateReserve("<sabd>false</sabd><sbd>33</sbd>");
        assertEquals(33, query.computeCycleLength());
    }

    @Test
    public void startsADayApartStillPredictAndQueriesCloseTheirCursors() throws Exception {
        long today = DateUtils.todayDayNumber();
        helper.insertRecordAt(db, start(today - 2), "");
        helper.insertRecordAt(db, start(today - 1), "");
        ShadowCloseGuard.reset();
        // Starts a day apart give a cycle length of 1. The prediction runs on a daemon thread and
        // must return a positive count within 20 s, and the close guard must report no errors.
        assertEquals(1, query.computeCycleLength());
        FutureTask<Long> days = new FutureTask<>(query::getDaysUntilNextPeriod);
        Thread thread = new Thread(days);
        thread.setDaemon(true);
        thread.start();
        assertTrue(days.get(20, TimeUnit.SECONDS) > 0);
        assertEquals(0, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void startAndEndExcludeEachOtherAndUpdatesGoByPrefix() {
        // A positive return means a new row. An end on the same day as a start is refused and
        // returns 0. A second temperature on the same day also returns 0 but replaces the first,
        // leaving one row that holds 98.10.
        assertTrue(helper.insertRecordAt(db, "2026-03-04!sp!", "") > 0);
        assertEquals(0, helper.insertRecordAt(db, "2026-03-04!ep!", ""));
        assertTrue(query.filterRecords("!ep!").isEmpty());
        helper.insertRecordAt(db, "2026-03-05!bt!97.50\u00b0F", "");
        assertEquals(0, helper.insertRecordAt(db, "2026-03-05!bt!98.10\u00b0F", ""));
        assertEquals(1, query.countRecords("!bt!"));
        assertEquals("2026-03-05!bt!98.10\u00b0F", ((CycleRecord) query.filterRecords("!bt!").get(0)).getStartp());
    }

    @Test
    public void taggedTextGetsAndSets() {
        TaggedText text = new TaggedText("<a>1</a>");
        assertEquals("1", text.getTagValue("a"));
        assertEquals("", text.getTagValue("b"));
        // A missing tag reads as ""; setting appends a new tag at the end or replaces an existing
        // value in place, and returns the whole text.
        assertEquals("<a>1</a><b>x</b>", text.setTagValue("b", "x"));
        assertEquals("<a>2</a><b>x</b>", text.setTagValue("a", "2"));
        assertEquals("", new TaggedText("").getTagValue("a"));
    }

    @Test
    public void temperatureConversions() {
        // Results are rounded to two decimals, so 36.63 °C becomes 97.934, then 97.93 °F, and
        // 97.93 °F becomes 36.627, then 36.63 °C, and they compare with zero tolerance.
        assertEquals(37.0f, DensityUtil.fahrenheitToCelsius(98.6f), 0f);
        assertEquals(97.93f, DensityUtil.celsiusToFahrenheit(36.63f), 0f);
        assertEquals(36.63f, DensityUtil.fahrenheitToCelsius(97.93f), 0f);
    }

    @Test
    public void leadingDigitsAndTimes() {
        // leadingDigits keeps only the digits before the first non-digit and gives "" when the
        // text starts with a letter; normalizeTime pads hour and minute to two digits, and
        // parseTime returns {hour, minute}.
        assertEquals("28", com.alsavex.mydate.activity.SettingActivity.leadingDigits("28 days"));
        assertEquals("5", com.alsavex.mydate.activity.SettingActivity.leadingDigits("5"));
        assertEquals("", com.alsavex.mydate.activity.SettingActivity.leadingDigits("days"));
        assertEquals("07:05", DateUtils.normalizeTime("7:5"));
        assertEquals("", DateUtils.normalizeTime(""));
        assertEquals(7, DateUtils.parseTime("07:05")[0]);
        assertEquals(5, DateUtils.parseTime("07:05")[1]);
        assertEquals(20, DateUtils.parseTime("20:10")[0]);
        assertEquals(10, DateUtils.parseTime("20:10")[1]);
    }
}

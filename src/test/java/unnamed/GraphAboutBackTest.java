/*
 * Robolectric tests for the graph, about and settings screens, each reached from the calendar
 * screen's menu. open clicks a menu item on a newly set-up MyDateActivity and builds whichever
 * activity the started intent names. draw renders a SlideView into the recording Dots canvas and
 * returns the circles it drew, optionally only those of one colour. touch feeds a drag into the
 * view. The graph test seeds records before opening the screen, and each later step reads the
 * scroll and menu state left by the step before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavex.mydate.activity.AboutActivity;
import com.alsavex.mydate.activity.MyDateActivity;
import com.alsavex.mydate.activity.SettingActivity;
import com.alsavex.mydate.activity.SlideGraphicActivity;
import com.alsavex.mydate.view.SlideView;
import com.menstrualtreasurebox.hhm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class GraphAboutBackTest {

    /** Keeps the dots that onDraw draws: x, y and colour. */
    static class Dots extends Canvas {
        /**
         * One entry per circle as {x, y, colour}; the colour int is stored as a float and cast
         * back with (int) when filtering.
         */
        final List<float[]> drawn = new ArrayList<>();

        @Override
        public void drawCircle(float x, float y, float radius, Paint paint) {
            // The override never calls super, so nothing is painted; circles are only recorded.
            drawn.add(new float[] {x, y, paint.getColor()});
        }
    }

    /**
     * Draws into a fresh Dots canvas each call, so every result reflects only the view's current
     * state; color 0 means no filter and returns every circle.
     */
    static List<float[]> draw(SlideView view, int color) {
        Dots dots = new Dots();
        view.draw(dots);
        List<float[]> found = new ArrayList<>();
        for (float[] dot : dots.drawn) if (color == 0 || (int) dot[2] == color) found.add(dot);
        return found;
    }

    /**
     * As the tests use it, item 0 opens the settings screen, 2 the graph and 3 the about screen;
     * the new activity gets the started intent, so it sees any extras the calendar put there.
     */
    static Activity open(int menuItem) {
        MyDateActivity calendar = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        shadowOf(calendar).clickMenuItem(menuItem);
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        return Robolectric.buildActivity(shadowOf(opened).getIntentClass().asSubclass(Activity.class), opened).setup().get();
    }

    /**
     * Sends a down at (x0, y0), then two moves to (x1, y1) at 50 and 60 ms; no ACTION_UP follows,
     * so the gesture is left open.
     */
    static void touch(SlideView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x1, y1, 0));
    }

    @Test
    public void graphDrawsTemperaturesAndMarksAndFollowsMenuAndDrags() {
        // Keys take the form date!tag!value. The dates fall in the current month, and the x checks
        // below place day n at n columns.
        Calendar now = Calendar.getInstance();
        String month = DateUtils.formatYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        DatabaseHelper helper = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        helper.insertRecordAt(helper.getWritableDatabase(), month + "-01!sp!", "");
        helper.insertRecordAt(helper.getWritableDatabase(), month + "-03!dp!", "");
        helper.insertRecordAt(helper.getWritableDatabase(), month + "-03!bt!97.95\u00b0F", "");
        helper.insertRecordAt(helper.getWritableDatabase(), month + "-04!bt!98.60\u00b0F", "");
        SlideGraphicActivity activity = (SlideGraphicActivity) open(2);
        SlideView graph = (SlideView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int bmt = activity.getColor(R.color.iColorLineBMT);

        // Only the two !bt! records draw in the BMT colour: day 3 first, then day 4, so their x
        // gap is one day's column width.
        List<float[]> temps = draw(graph, bmt);
        assertEquals(2, temps.size());
        float column = temps.get(1)[0] - temps.get(0)[0];
        assertEquals(3 * column, temps.get(0)[0], 0.01f);
        // 36.64 °C and 37.00 °C: 0.36 degree higher is 1.8 grid lines higher.
        float line = (temps.get(0)[1] - temps.get(1)[1]) / 1.8f;
        // 97.95 °F is shown as 36.64 °C, which is 0.64 / 0.2 = 3.2 grid lines above the middle of
        // (screen height - 65) px; y grows downward, so the value is subtracted.
        assertEquals((activity.getResources().getDisplayMetrics().heightPixels - 65) / 2f - 0.64f / 0.2f * line,
                temps.get(0)[1], 0.05f);
        // More than two dots means the period marks are drawn as well; a second, fresh SlideView
        // draws the same count, so the view loads these records itself.
        int all = draw(graph, 0).size();
        assertTrue(all > 2);
        assertEquals(all, draw(new SlideView(activity), 0).size());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Item 0 toggles BMT-only mode: after one selection its title offers show-all and only the
        // two temperature dots remain; a second selection restores every dot.
        activity.onOptionsItemSelected(menu.findItem(0));
        activity.onPrepareOptionsMenu(menu);
        assertEquals(activity.getString(R.string.menu_showAllInfo), menu.findItem(0).getTitle().toString());
        assertEquals(2, draw(graph, 0).size());
        activity.onOptionsItemSelected(menu.findItem(0));
        activity.onPrepareOptionsMenu(menu);
        assertEquals(activity.getString(R.string.menu_justShowBmt), menu.findItem(0).getTitle().toString());
        assertEquals(all, draw(graph, 0).size());

        // A 50 px drag to the left shifts the days one column, moving day 3 from 3 to 4 columns.
        touch(graph, 200, 300, 150, 300);
        assertEquals(4 * column, draw(graph, bmt).get(0)[0], 0.01f);
        // Seven 150 px upward drags reach the vertical limit: the dot has moved, yet an eighth
        // drag leaves it where it was.
        for (int i = 0; i < 7; i++) touch(graph, 100, 300, 100, 150);
        float highest = draw(graph, bmt).get(0)[1];
        assertNotEquals(temps.get(0)[1], highest);
        touch(graph, 100, 300, 100, 150);
        assertEquals(highest, draw(graph, bmt).get(0)[1], 0f);
        // Item 0 switches back to BMT-only; item 1 then resets both offsets and, as the last check
        // shows, brings back the full display.
        activity.onOptionsItemSelected(menu.findItem(0));
        activity.onOptionsItemSelected(menu.findItem(1));
        List<float[]> reset = draw(graph, bmt);
        assertEquals(temps.get(0)[0], reset.get(0)[0], 0f);
        assertEquals(temps.get(0)[1], reset.get(0)[1], 0f);
        assertEquals(all, draw(graph, 0).size());
    }

    @Test
    public void aboutShowsTheAppsName() {
        AboutActivity about = (AboutActivity) open(3);
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The about text's first line is exactly the app name.
        assertTrue(text.getText().toString().startsWith(about.getString(R.string.app_name) + "\n"));
    }

    @Test
    public void backClosesTheSettingsAndGraphScreens() {
        // Each screen must finish after a full back key press, down then up.
        for (Activity screen : new Activity[] {open(0), open(2)}) {
            assertTrue(screen instanceof SettingActivity || screen instanceof SlideGraphicActivity);
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.isFinishing());
        }
    }
}

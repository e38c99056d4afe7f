package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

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

@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    MyDateActivity activity;
    CalendarView calendar;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        calendar = MyDateActivity.getCalendarView(activity);
    }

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
        assertTrue(title, title.startsWith(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1)));
        assertEquals(42, cells(activity.getWindow().getDecorView(), new ArrayList<>()).size());
    }
}

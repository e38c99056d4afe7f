/*
 * Walks the view tree of a freshly set-up MyDateActivity depth first, collecting Buttons and
 * DateCells in layout order. It prints the button labels, a weekday header taken from the first
 * seven cells, and the day numbers seven to a row. It then draws the whole window into an ARGB
 * bitmap and writes it out as a PNG.
 */
package com.alsavex.mydate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alsavex.mydate.activity.MyDateActivity;
import com.alsavex.mydate.view.DateCell;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the calendar screen under Robolectric, prints what it
 * shows and saves the window as target/calendar.png. Surefire's plain run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowCalendar {
    @Test
    public void show() throws Exception {
        // setup() drives the activity through create, start and resume, so the cells have been
        // refreshed before they are read.
        MyDateActivity activity = Robolectric.buildActivity(MyDateActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<Button> buttons = new ArrayList<>();
        List<DateCell> cells = new ArrayList<>();
        collect(root, buttons, cells);
        StringBuilder out = new StringBuilder();
        for (Button b : buttons) out.append('[').append(b.getText()).append("] ");
        out.append('\n');
        // The header is taken from the first row, so the grid needs at least seven cells;
        // CalendarScreenTest expects 42.
        for (int i = 0; i < 7; i++) {
            out.append(String.format("%4s", cells.get(i).getDate()
                    .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US)));
        }
        for (int i = 0; i < cells.size(); i++) {
            // Starts a new row every seven cells, so 42 cells print as six rows.
            if (i % 7 == 0) out.append('\n');
            out.append(String.format("%4d", cells.get(i).getDate().get(Calendar.DAY_OF_MONTH)));
        }
        System.out.println(out);
        // Bitmap.createBitmap rejects a width or height of 0, so the decor view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream png = new FileOutputStream("target/calendar.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("saved target/calendar.png");
    }

    private static void collect(View view, List<Button> buttons, List<DateCell> cells) {
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof DateCell) cells.add((DateCell) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons, cells);
            }
        }
    }
}

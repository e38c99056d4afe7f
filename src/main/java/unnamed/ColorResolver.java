/*
 * Maps a day cell's state to color resource ids. For text and background, today wins over holiday,
 * so a day that is both gets the today color, and a day that is neither gets the plain one.
 */
package unnamed;

import com.menstrualtreasurebox.hhm.R;

public class ColorResolver {

    /**
     * Ignores its argument and always returns the same id, as getPlainTextColor also does.
     */
    public static int getAbledColor(boolean abled) {
        return R.color.iColorAbled;
    }

    public static int getTextColor(boolean holiday, boolean today) {
        int color = R.color.iColorText;
        if (today) {
            color = R.color.iColorTextToday;
        } else if (holiday) {
            color = R.color.iColorTextHoliday;
        }
        return color;
    }

    public static int getPlainTextColor(boolean abled) {
        return R.color.iColorText;
    }

    public static int getBackgroundColor(boolean holiday, boolean today) {
        int color = R.color.iColorBkg;
        if (today) {
            color = R.color.iColorBkgToday;
        } else if (holiday) {
            color = R.color.iColorBkgHoliday;
        }
        return color;
    }
}

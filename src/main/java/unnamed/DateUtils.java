/*
 * Static helpers that convert between Calendar fields, yyyy-MM-dd and HH:mm strings, Date objects,
 * epoch milliseconds and whole-day numbers. Months passed as separate ints are zero-based, as in
 * Calendar, except in firstOfMonthMillis.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String formatCalendar(Calendar instance) {
        // MONTH is zero-based, as formatYmd expects.
        return DateUtils.formatYmd(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH));
    }

	/**
	 * Pads each part of an H:M string to two digits, so 9:5 becomes 09:05. The input must contain
	 * a colon; an empty string is returned unchanged.
	 */
	public static String normalizeTime(String time) {
        if (time.equals("")) {
            return "";
        }

        String[] arrDateTime = time.split(":");

        if (arrDateTime[0].length() == 1) {
            arrDateTime[0] = "0" + arrDateTime[0];
        }
        if (arrDateTime[1].length() == 1) {
            arrDateTime[1] = "0" + arrDateTime[1];
        }
        time = arrDateTime[0] + ":" + arrDateTime[1];
        return time;
    }

    /**
     * Returns an empty string for a null date or for a pattern SimpleDateFormat rejects.
     */
    public static String formatDate(String pattern, Date date) {
        String formatedDate = "";
        if (date != null) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                formatedDate = dateFormat.format(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return formatedDate;
    }

    /**
     * Parses from position 0 and returns null instead of throwing when the text does not match.
     */
    public static Date parseDate(String date) {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date, new ParsePosition(0));
    }

    /**
     * Turns HH:mm into {hour, minute}, so 09:05 gives {9, 5}. The string must contain a colon.
     */
    public static int[] parseTime(String time) {
        String[] arrDateTime = time.split(":");
        if (arrDateTime[0].startsWith("0") && arrDateTime[0].length() == 2) {
            arrDateTime[0] = arrDateTime[0].replaceFirst("0", "");
        }
        if (arrDateTime[1].startsWith("0") && arrDateTime[1].length() == 2) {
            arrDateTime[1] = arrDateTime[1].replaceFirst("0", "");
        }
        int sectionSet[] = new int[]{Integer.valueOf(arrDateTime[0]), Integer.valueOf(arrDateTime[1])};
        return sectionSet;
    }

    public static String todayString() {
        return DateUtils.formatCalendar(Calendar.getInstance());
    }

    /**
     * Adds one to the zero-based month and zero-pads month and day to two digits, so month 0 and
     * day 7 give the suffix -01-07. The year is written unpadded.
     */
    public static String formatYmd(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        month += 1;
        if (("" + month).length() == 1) {
            sb.append("0").append(month).append("-");
        } else {
            sb.append(month).append("-");
        }
        if (("" + day).length() == 1) {
            sb.append("0").append(day);
        } else {
            sb.append(day);
        }
        return sb.toString();
    }

    public static String formatYearMonth(int year, int month) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        month += 1;
        if (("" + month).length() == 1) {
            sb.append("0").append(month);
        } else {
            sb.append(month);
        }
        return sb.toString();
    }

    /**
     * Multiplies the day number by 86,400,000 ms and formats the result in the default time zone.
     * The int product 3600000 * 24 fits before dayOffset widens it to long.
     */
    public static String formatDayNumber(long dayOffset) {
        return DateUtils.formatMillis(3600000 * 24 * dayOffset);
    }

    public static String formatMillis(long millis) {
        Date date = new Date(millis);
        return DateUtils.formatDate("yyyy-MM-dd", date);
    }

    public static Date parseDateTime(String dateTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime, new ParsePosition(0));
    }

    /**
     * Takes local midnight of the date and counts whole days since the epoch. The string must
     * parse, since parseDate yields null otherwise.
     */
    public static long dateToDayNumber(String dateString) {
        Date date = DateUtils.parseDate(dateString);
        long millis = date.getTime();
        return millis / (24 * 3600 * 1000);
    }

    public static long todayDayNumber() {
        return DateUtils.dateToDayNumber(DateUtils.todayString());
    }

    /**
     * Unlike the other helpers, month here is one-based. The time of day is kept from the current
     * moment.
     */
    public static long firstOfMonthMillis(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);

        return cal.getTimeInMillis();
    }
}

/*
 * Reads and writes user preferences stored as tagged values in the reserve text of the table's row
 * id 1. init fills any missing collaborator in order (helper, database, DateQuery, reserve text,
 * then the TaggedText prefs), so each step can use the previous one. Getters read a tag and supply
 * a default when it is empty. Setters take the whole new text from setTagValue, keep it in reserve
 * and write it through DateQuery.updateReserve. Some setters also broadcast so that widget or
 * reminder state is refreshed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

public class Settings {
    private Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private DateQuery cycleManager;
    private TaggedText prefs;
    private String reserve;

    public Settings(Context context, DatabaseHelper dbHelper, SQLiteDatabase database, DateQuery cycleManager, TaggedText prefs, String reserveText) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.database = database;
        this.cycleManager = cycleManager;
        this.prefs = prefs;
        this.reserve = reserveText;
        init();
    }

    public void init() {
        // The context is needed only when no helper is passed and by the setters that broadcast.
        if (this.dbHelper == null) {
            this.dbHelper = new DatabaseHelper(this.context);
        }

        if (this.database == null) {
            this.database = this.dbHelper.getReadableDatabase();
        }

        if (this.cycleManager == null) {
            this.cycleManager = new DateQuery(this.database, this.dbHelper);
        }

        if (this.reserve == null) {
            this.reserve = this.cycleManager.getReserve();
        }

        if (this.prefs == null) {
            this.prefs = new TaggedText(this.reserve);
        }
    }

    /**
     * Replaces the text parsed by prefs without writing to the database, so changes stored
     * elsewhere become visible here.
     */
    public void setReserveText(String reserveText) {
        this.reserve = reserveText;
        this.prefs.setText(this.reserve);
    }

    public String getNotificationType() {
        String type = this.prefs.getTagValue("snt");
        // An empty tag value falls back to "sound_vibrate".
        if (type.equals("")) {
            type = "sound_vibrate";
        }
        return type;
    }

    public int setNotificationType(String type) {
        this.reserve = this.prefs.setTagValue("snt", type);
        return this.cycleManager.updateReserve(this.reserve);
    }

    public boolean isOvulationReminderOn() {
        // Only the exact text "true" turns this on; a missing tag or any other text means off. The
        // two reminder getters below follow the same rule.
        String on = this.prefs.getTagValue("son");
        return on.equals("true");
    }

    public boolean isNextStartReminderOn() {
        String on = this.prefs.getTagValue("snsn");
        return on.equals("true");
    }

    public boolean isMedicineReminderOn() {
        String on = this.prefs.getTagValue("smn");
        return on.equals("true");
    }

    /**
     * A missing tag counts as enabled; only the exact text "false" disables it. isTouchMoveEnabled
     * follows the same rule.
     */
    public boolean isAutoCycleLengthEnabled() {
        String allow = this.prefs.getTagValue("sabd");
        return !allow.equals("false");
    }

    public int setAutoCycleLength(String enabled) {
        this.reserve = this.prefs.setTagValue("sabd", enabled);
        // The database write finishes before the widget broadcast is sent.
        int updateRet = this.cycleManager.updateReserve(this.reserve);

        // 提醒widget更新经期信息
        Intent updateNextPeriodInfoIntent = new Intent("com.alsavex.mydate.UPDATE_WIDGET_INFO");
        this.context.sendBroadcast(updateNextPeriodInfoIntent);

        return updateRet;
    }

    public int getCycleLength() {
        String length = this.prefs.getTagValue("sbd");
        if (length.equals("")) {
            length = "28";
        }
        // Stored text that is not a number makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(length);
    }

    public int setCycleLength(String length) {
        this.reserve = this.prefs.setTagValue("sbd", length);
        int updateRet = this.cycleManager.updateReserve(this.reserve);

        // 提醒widget更新经期信息
        Intent updateNextPeriodInfoIntent = new Intent("com.alsavex.mydate.UPDATE_WIDGET_INFO");
        this.context.sendBroadcast(updateNextPeriodInfoIntent);

        return updateRet;
    }

    public int getWeekStartDay() {
        String day = this.prefs.getTagValue("swds");
        if (day.equals("")) {
            // An empty value falls back to 7.
            day = "7";
        }
        return Integer.valueOf(day);
    }

    public int setWeekStartDay(String day) {
        this.reserve = this.prefs.setTagValue("swds", day);
        return this.cycleManager.updateReserve(this.reserve);
    }

    public String getReminderTime() {
        String time = this.prefs.getTagValue("sttn");
        if (time.equals("")) {
            time = "09:00";
        }
        return time;
    }

    public int setReminderTime(String time) {
        this.reserve = this.prefs.setTagValue("sttn", time);

        // set notification service time if time is set today.
        long timestamp   = DateUtils.parseDateTime(DateUtils.todayString() + " " + time).getTime();
        long currentTime = System.currentTimeMillis();
        if (timestamp > currentTime) {
            this.context.sendBroadcast(new Intent("com.alsavex.mydate.UPDATE_TIME_SETTING_NOTIFICATION"));
        }
        return this.cycleManager.updateReserve(this.reserve);
    }

    public boolean isTouchMoveEnabled() {
        String elem = this.prefs.getTagValue("sotm");
        return !elem.equals("false");
    }

    public String getTemperatureUnit() {
        String unit = this.prefs.getTagValue("sbu");
        if (unit.equals("")) {
            // An empty value falls back to "°C".
            unit = "°C";
        }
        return unit;
    }
}

package unnamed;

/**
 * Plain holder. All flags start false except blankDaysEnabled, which starts true; blankDays starts
 * at 0 and dateText at empty.
 */
public class SettingsStore {
    private boolean showHints;
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private boolean notifyEnabled;
    private boolean reminderEnabled;
    private boolean blankDaysOnly;
    private boolean weekStartLocked;
    private boolean useCelsius;
    private boolean showNotes;
    private boolean blankDaysEnabled;
    private int blankDays;
    private String dateText;

    public SettingsStore() {
        showHints = false;
        soundEnabled = false;
        vibrateEnabled = false;
        notifyEnabled = false;
        reminderEnabled = false;
        blankDaysOnly = false;
        weekStartLocked = false;
        useCelsius = false;
        showNotes = false;
        // The only option enabled by default.
        blankDaysEnabled = true;
        blankDays = 0;
        dateText = "";
    }

    public void setBlankDays(int blankDays) {
        this.blankDays = blankDays;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean getSoundEnabled() {
        return soundEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public boolean getVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean getNotifyEnabled() {
        return notifyEnabled;
    }

    public void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public boolean getReminderEnabled() {
        return reminderEnabled;
    }

    public void setBlankDaysOnly(boolean blankDaysOnly) {
        this.blankDaysOnly = blankDaysOnly;
    }

    public boolean getBlankDaysOnly() {
        return blankDaysOnly;
    }

    public void setWeekStartLocked(boolean weekStartLocked) {
        this.weekStartLocked = weekStartLocked;
    }

    public boolean getWeekStartLocked() {
        return weekStartLocked;
    }

    public void setUseCelsius(boolean useCelsius) {
        this.useCelsius = useCelsius;
    }

    public boolean getUseCelsius() {
        return useCelsius;
    }

    public void setShowNotes(boolean showNotes) {
        this.showNotes = showNotes;
    }

    public boolean getShowNotes() {
        return showNotes;
    }

    public String getDateText() {
        return dateText;
    }

    public void setBlankDaysEnabled(boolean blankDaysEnabled) {
        this.blankDaysEnabled = blankDaysEnabled;
    }

    /**
     * No range check here; callers set whatever count they pass.
     */
    public int getBlankDays() {
        return blankDays;
    }

    public boolean getBlankDaysEnabled() {
        return blankDaysEnabled;
    }
}

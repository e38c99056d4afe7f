/*
 * Per-cell mark holder. Calendar code writes each flag through a setter and reads it back through
 * the matching getter. CalendarScreenTest reaches it by reflection through DateCell's cellAttr
 * field to check what a day shows.
 */
package unnamed;

/**
 * Plain holder of one day cell's marks. All flags start false except touchMoveEnabled, which starts
 * true; layoutMode starts at 0 and bmtText at empty.
 */
public class DateCellAttr {
    private boolean showHints;
    private boolean periodStart;
    /**
     * CalendarScreenTest expects it on the day 28 days after a single marked period start, for
     * example day 29 after a start on day 1.
     */
    private boolean nextPeriod;
    private boolean periodEnd;
    /**
     * Set when the day menu adds that day's "!dp!" record, and cleared when the record is deleted.
     */
    private boolean doSex;
    /**
     * After one period start on day 1, CalendarScreenTest expects it on days 10 through 14 only.
     */
    private boolean conceive;
    /**
     * After one period start on day 1, CalendarScreenTest expects it on day 15.
     */
    private boolean ovulation;
    private boolean medicine;
    private boolean remark;
    private boolean touchMoveEnabled;
    private int layoutMode;
    /**
     * Holds the temperature shown on the cell together with its unit, for example "36.64°C".
     */
    private String bmtText;

    public DateCellAttr() {
        showHints = false;
        periodStart = false;
        nextPeriod = false;
        periodEnd = false;
        doSex = false;
        conceive = false;
        ovulation = false;
        medicine = false;
        remark = false;
        // The only option enabled by default.
        touchMoveEnabled = true;
        layoutMode = 0;
        // Starts empty rather than null, so getBmtText gives "" until a value is set.
        bmtText = "";
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setBmtText(String bmtText) {
        this.bmtText = bmtText;
    }

    public void setPeriodStart(boolean periodStart) {
        this.periodStart = periodStart;
    }

    public boolean getPeriodStart() {
        return periodStart;
    }

    public void setNextPeriod(boolean nextPeriod) {
        this.nextPeriod = nextPeriod;
    }

    public boolean getNextPeriod() {
        return nextPeriod;
    }

    public void setPeriodEnd(boolean periodEnd) {
        this.periodEnd = periodEnd;
    }

    public boolean getPeriodEnd() {
        return periodEnd;
    }

    public void setDoSex(boolean doSex) {
        this.doSex = doSex;
    }

    public boolean getDoSex() {
        return doSex;
    }

    public void setConceive(boolean conceive) {
        this.conceive = conceive;
    }

    public boolean getConceive() {
        return conceive;
    }

    public void setOvulation(boolean ovulation) {
        this.ovulation = ovulation;
    }

    public boolean getOvulation() {
        return ovulation;
    }

    public void setMedicine(boolean medicine) {
        this.medicine = medicine;
    }

    public boolean getMedicine() {
        return medicine;
    }

    public void setRemark(boolean remark) {
        this.remark = remark;
    }

    public boolean getRemark() {
        return remark;
    }

    public String getBmtText() {
        return bmtText;
    }

    public void setTouchMoveEnabled(boolean touchMoveEnabled) {
        this.touchMoveEnabled = touchMoveEnabled;
    }

    /**
     * No range check here; callers set whatever value they pass.
     */
    public int getLayoutMode() {
        return layoutMode;
    }

    public boolean getTouchMoveEnabled() {
        return touchMoveEnabled;
    }
}

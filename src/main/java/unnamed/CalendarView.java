/*
 * Builds and drives a month calendar grid for cycle tracking. createView lays out the month
 * buttons, a weekday header and six rows of seven DateCell views, and refreshCells fills those 42
 * cells from the shown month's records. displayCal holds the first grid date, aligned back to the
 * week start, and the month buttons move it and refill the grid. Each cell gets flags parsed from
 * tagged record strings, plus cycle days predicted from the first period-start record. Day taps
 * open a menu and dialogs that edit records through DatabaseHelper and then call refreshCells
 * again. records, recordMap and tempUnit therefore hold the state of the latest refresh, so
 * createView must run before refreshCells.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.view.DateCell;
import com.alsavex.mydate.view.DateHeader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class CalendarView{
    Context context;

    private static int CELL_WIDTH;
    /**
     * Static, and recomputed from HEIGHT each time a week row is built, so all instances share the
     * latest value.
     */
    private static int cellHeight;

    private int WIDTH;
    private int HEIGHT;


    /**
     * Year and zero-based month on screen, set by updateTitle and used by refreshCells to load
     * that month's records.
     */
    int yearShown;
    int monthShown;

    private TextView footerText;
    LinearLayout gridLayout = null;
    Button prevButton = null;
    Button titleButton = null;
    Button todayButton = null;

    DateQuery recordDao;
    DatabaseHelper dbHelper;

    private TaggedText taggedText;
    private Settings settings;

    /**
     * Records of the shown month as loaded by queryPage. findRecord and showDayMenu search only
     * this list, so they need refreshCells to have run first.
     */
    private ArrayList records;
    /**
     * Maps a yyyy-MM-dd key to the joined record strings of that day, rebuilt on each refresh.
     */
    private HashMap recordMap;

    String tempUnit;
    /**
     * Default reading shown in the BMT dialog when the day has no stored reading; refreshCells
     * picks it by tempUnit.
     */
    private float wholePartTemperature;

    /**
     * Cell matching today's date. It is null until a refresh first includes today and keeps that
     * cell afterwards.
     */
    DateCell todayCell;
    DateCell selectedCell;

    /**
     * Copied from settings on each refresh and passed into every cell's attributes.
     */
    private boolean touchMoveEnabled;
    int cycleLength;

    /**
     * First grid date once alignToWeekStart has run; the month buttons rebuild it from m and y.
     */
    private Calendar displayCal = Calendar.getInstance();
    Calendar todayCal = Calendar.getInstance();
    /**
     * Reused cursor that walks the dates of the 42 cells during refreshCells.
     */
    private Calendar sharedStartCalendar = Calendar.getInstance();
    /**
     * Day the user last tapped. It starts at the current time, and a value of zero millis is
     * treated as no selection.
     */
    Calendar selectedDate = Calendar.getInstance();

    SQLiteDatabase db;

    private int layoutMode;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    int menuTextIds[] = MenuConstants.menuTextIds;
    String menuTags[] = MenuConstants.menuTags;

    private ArrayList cells = new ArrayList();
    private ArrayList widgetDateHeaders = new ArrayList();
    private int weekStart = Calendar.MONDAY;
    /**
     * Week start read from settings. It rotates the header names and shifts where the grid starts.
     */
    private int weekOffset;
    /**
     * Zero-based month and year on screen, captured by alignToWeekStart before it steps back to
     * the week start; showPrevMonth and showNextMonth step these.
     */
    private int m = 0 , y = 0;

    private DateCellListener listener = new DateCellClickListener(this);

    /**
     * Shows the blank-days notice when it is sent message code 1.
     */
    Handler handler = new AbnormalDaysHandler(this);


    /**
     * The database is opened before DateQuery and Settings are built because both receive db. If
     * opening fails, db stays null.
     */
    public CalendarView(Context context, int w, int h) {
        this.context = context;
        WIDTH = w;
        HEIGHT = h;

        dbHelper = new DatabaseHelper(context);
        openDatabase();
        recordDao = new DateQuery(db, dbHelper);
        taggedText = new TaggedText();
        settings = new Settings(context, dbHelper, db, recordDao, taggedText,null);
        settings.setReserveText(recordDao.getReserve());
    }

    private Button createButton(String title, int width, int height) {
        Button b = new Button(context);
        b.setText(title);
        b.setLayoutParams(new LayoutParams(width, height));
        return b;
    }

    private LinearLayout newRow(int orientation) {
        LinearLayout r = new LinearLayout(context);
        r.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        r.setOrientation(orientation);
        return r;
    }

    /**
     * Adds the weekday header and six week rows. cells is cleared first so it holds exactly this
     * grid's 42 cells in row order, the order refreshCells walks.
     */
    private void buildGrid(LinearLayout content) {
        content.addView(buildHeaderRow());
        cells.clear();
        for (int i = 0; i < 6; i++) {
            content.addView(buildWeekRow());
        }
    }

    private View buildWeekRow() {
        // Height left after the 32 dp top controls and the 28 dp weekday header, split evenly over
        // six rows.
        cellHeight = (HEIGHT - dpToPx(32) - dpToPx(28)) / 6;

        LinearLayout row = newRow(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            DateCell cell = new DateCell(context, CELL_WIDTH, cellHeight);
            cell.setListener(listener);
            cells.add(cell);
            row.addView(cell);
        }
        return row;
    }

    private void refreshWeekOffset() {
        weekOffset = settings.getWeekStartDay();
    }

    /**
     * Headers are created without names; refreshCells assigns each of the seven its weekday.
     */
    private View buildHeaderRow() {
        refreshWeekOffset();
        LinearLayout row = newRow(LinearLayout.HORIZONTAL);
        for (int i = 1; i < 8; i++) {
            DateHeader wd = new DateHeader(context, CELL_WIDTH, 28);
            row.addView(wd);
            widgetDateHeaders.add(wd);
        }
        return row;

    }

    /**
     * Points displayCal at the selected date, or at now when the selection is zero, then aligns it
     * to the grid start and updates the title.
     */
    private Calendar resetCalendar() {
        todayCal.setTimeInMillis(System.currentTimeMillis());
        todayCal.setFirstDayOfWeek(weekStart);

        if (this.selectedDate.getTimeInMillis() == 0) {
            this.displayCal.setTimeInMillis(System.currentTimeMillis());
        } else {
            this.displayCal.setTimeInMillis(this.selectedDate.getTimeInMillis());
        }
        this.displayCal.setFirstDayOfWeek(weekStart);
        alignToWeekStart();
        return displayCal;
    }

    private void refreshTouchMoveFlag() {
        touchMoveEnabled = settings.isTouchMoveEnabled();
    }

    /**
     * Moves displayCal to the first of its month, stores that month in m and y, sets the title,
     * then steps back to the week's first day. With a Monday start, a month beginning on Sunday
     * gives 1 - 2 = -1, which becomes 6, so the grid opens on the preceding Monday. A Wednesday
     * start gives 4 - 2 = 2 days back.
     */
    private void alignToWeekStart() {
        m = this.displayCal.get(Calendar.MONTH);
        y = this.displayCal.get(Calendar.YEAR);
        this.displayCal.set(Calendar.DAY_OF_MONTH, 1);
        // The title is set before the step back, so it names the shown month rather than the month
        // the grid's first days fall in.
        this.updateTitle();
        int date = 0;
        if (weekStart == Calendar.MONDAY) {
            date = this.displayCal.get(Calendar.DAY_OF_WEEK) -
                    Calendar.MONDAY;
            if (date < 0) date = 6;
        }
        if (weekStart == Calendar.SUNDAY) {
            date = this.displayCal.get(Calendar.DAY_OF_WEEK) -
                    Calendar.SUNDAY;
            if (date < 0) date = 6;
        }
        this.displayCal.add(Calendar.DAY_OF_WEEK, -date);
    }

    /**
     * The title is the year, the localized year suffix, the one-based month and the month suffix.
     * It needs titleButton, so buildTopControls must have run.
     */
    private void updateTitle() {
        String title = "";
        title = this.displayCal.get(Calendar.YEAR) + context.getString(R.string.title_year)
                + (this.displayCal.get(Calendar.MONTH) + 1) + context.getString(R.string.title_month);
        this.titleButton.setText(title);
        this.yearShown = this.displayCal.get(Calendar.YEAR);
        this.monthShown = this.displayCal.get(Calendar.MONTH);
    }

    /**
     * On failure only the message is printed.
     */
    public void openDatabase() {
        try {
            db = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /**
     * Order matters: buildTopControls creates titleButton, which resetCalendar uses through
     * updateTitle. The cells stay empty until refreshCells is called.
     */
    public View createView() {
        weekStart = Calendar.MONDAY;
        yearShown = this.selectedDate.get(Calendar.YEAR);
        monthShown = this.selectedDate.get(Calendar.MONTH);

        LinearLayout content = this.newRow(LinearLayout.VERTICAL);
        content.setPadding(0, 5, 0, 0);
        LinearLayout topControls = this.newRow(LinearLayout.HORIZONTAL);
        gridLayout = this.newRow(LinearLayout.VERTICAL);

        buildTopControls(topControls);
        this.buildGrid(gridLayout);

        content.addView(topControls);
        content.addView(gridLayout);

        View bottom_view = LayoutInflater.from(context).inflate(R.layout.bottom_layout, null);
        content.addView(bottom_view);

        footerText = new TextView(context);
        content.addView(footerText);

        displayCal = resetCalendar();
        return content;
    }

    private void buildTopControls(LinearLayout topControls) {
        int buttonWidth = dpToPx(60);
        // The title takes the width left over by the two 60 dp arrow buttons.
        titleButton = createButton("", WIDTH - buttonWidth - buttonWidth, LayoutParams.WRAP_CONTENT);
        titleButton.setPadding(24, titleButton.getPaddingTop(), 24, titleButton.getPaddingBottom());
        titleButton.setBackgroundResource(android.R.drawable.btn_default_small);
        Button previousButton = createButton("<<<", buttonWidth, LayoutParams.WRAP_CONTENT);
        previousButton.setBackgroundResource(android.R.drawable.btn_default_small);
        Button nextButton = createButton(">>>", buttonWidth, LayoutParams.WRAP_CONTENT);
        nextButton.setBackgroundResource(android.R.drawable.btn_default_small);
        previousButton.setOnClickListener(new PrevMonthClickListener(this));
        titleButton.setOnClickListener(new TodayClickListener(this));
        nextButton.setOnClickListener(new NextMonthClickListener(this));
        topControls.setGravity(Gravity.CENTER_HORIZONTAL);
        topControls.addView(previousButton);
        topControls.addView(titleButton);
        topControls.addView(nextButton);

        int topHeight = 32;
        Log.d("mydebug", "layTopControlsHeight: " + topHeight);
    }

    public boolean isTouchMoveEnabled() {
        return touchMoveEnabled;
    }

    /**
     * Refills every grid cell for the shown month and returns the cell for selectedDate, or null
     * when that date is not in the grid. It reloads settings first. It then marks each day from
     * calendar facts such as today and weekends, from cycle predictions anchored on the first
     * period-start record, and from the tags recorded on that day.
     */
    public DateCell refreshCells() {
        DateCell selectedCell = null;
        String reserve = recordDao.getReserve();
        settings.setReserveText(reserve);
        refreshWeekOffset();
        refreshTouchMoveFlag();
        tempUnit = settings.getTemperatureUnit();
        // Default reading for the BMT dialog. Any unit other than °F gets the Celsius default.
        wholePartTemperature = tempUnit.equals("\u00b0F") ? 97.94f : 36.63f;


        for (int i = 1; i < 8; i++) {
            DateHeader wd = ((DateHeader) widgetDateHeaders.get(i - 1));
            // Rotates weekday numbers by weekOffset and wraps values above 7. With weekOffset 1
            // the headers run 2 through 7 and then 1.
            int dayName = weekOffset + i;
            if (dayName > 7) {
                dayName -= 7;
            }
            wd.setDayOfWeek(dayName);
        }


        // A selection counts as present unless selectedDate holds zero millis.
        boolean isSelected = this.selectedDate.getTimeInMillis() != 0;

        int yearNum = selectedDate.get(Calendar.YEAR);
        int monthNum = selectedDate.get(Calendar.MONTH);
        int dayNum = selectedDate.get(Calendar.DAY_OF_MONTH);

        long calStartDateMillis = this.displayCal.getTimeInMillis();
        // Steps the grid start back by 8 - weekOffset days. With weekOffset 1 that is 7 days,
        // which lands 7 to 13 days before the first of the month. The check below adds the week
        // back unless the gap is exactly 7, which happens when the month starts on the week's
        // first day; that month keeps a leading row from the previous month.
        long calStartDateMillis_ = calStartDateMillis
                - (24 * 3600 * 1000 * (7 - weekOffset + 1));

        long currMonthOfOneDays = DateUtils.dateToDayNumber(DateUtils.formatYmd(yearShown, monthShown, 1));
        long calStartDateDays = DateUtils
                .dateToDayNumber(DateUtils
                        .formatMillis(calStartDateMillis_));

        // keep the first of the month inside the first displayed week
        if (currMonthOfOneDays == calStartDateDays) {
            calStartDateMillis_ = calStartDateMillis_ - (24 * 3600 * 1000 * 7);
        } else if ((currMonthOfOneDays - calStartDateDays) > 7) {
            // A gap above 7 days would show a whole week that lies before the month, so one week
            // is added back.
            calStartDateMillis_ = calStartDateMillis_ + (24 * 3600 * 1000 * 7);
        }
        sharedStartCalendar.setTimeInMillis(calStartDateMillis_);

        Log.d("wh", "currMonthOfOneDays: " + currMonthOfOneDays);
        Log.d("wh", "calStartDateDays: " + calStartDateDays);
        Log.d("wh", "mYear: " + yearShown + ", mMonth: " + monthShown);

        // Loads the shown month's records; recordMap and the dialogs' lookups both use this list.
        records = recordDao.queryPage(yearShown,
                monthShown);

        // Only the first period-start record returned becomes the prediction anchor. The window
        // length and the offset come from DateQuery for the computed cycle length.
        ArrayList startRecords = recordDao.filterRecords("!sp!");
        cycleLength = recordDao.computeCycleLength();
        int conceiveWindow = DateQuery.getIntervalSteps(cycleLength);
        int conceiveOffset = DateQuery.getPhaseOffset(cycleLength);
        
        recordMap = new HashMap();
        
        if (records.size() > 0) {

            // Record strings begin with yyyy-MM-dd, so their first 10 characters key the day.
            // Several records on one day are joined into one string, each later one placed in
            // front, so the tag checks below see all of them.
            for (Iterator it = records.iterator(); it.hasNext(); ) {
                CycleRecord rs = (CycleRecord) it.next();
                String startp = rs.getStartp();
                String dt = startp.substring(0, 10);
                if (recordMap.containsKey(dt)) {
                    String old = (String) recordMap.get(dt);
                    recordMap.remove(dt);
                    recordMap.put(dt, startp + old);
                } else {
                    recordMap.put(dt, startp);
                }
            }
        }

        // Walks the cells in order, advancing sharedStartCalendar one day per cell.
        int sizeOfCells = cells.size();
        for (int i = 0; i < sizeOfCells; i++) {

            int year = sharedStartCalendar.get(Calendar.YEAR);
            int month = sharedStartCalendar.get(Calendar.MONTH) ;
            int day = sharedStartCalendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = sharedStartCalendar.get(Calendar.DAY_OF_WEEK);
            DateCell cell = (DateCell) cells.get(i);
            boolean isToday = false;
            if (todayCal.get(Calendar.YEAR) == year &&
                    todayCal.get(Calendar.MONTH) == month &&
                    todayCal.get(Calendar.DAY_OF_MONTH) == day) {
                isToday = true;
                todayCell = cell;
            }

            boolean isWeekend = dayOfWeek == Calendar.SATURDAY
                    || dayOfWeek == Calendar.SUNDAY;
            // January 1 also gets the weekend flag.
            if (month == Calendar.JANUARY && day == 1) {
                isWeekend = true;

            }


            cell.setData(year, month, day, isToday, isWeekend, m);

            DateCellAttr cellAttr = new DateCellAttr();

            if (startRecords.size() > 0) {

                CycleRecord rs = (CycleRecord) startRecords.get(0);
                String startp = rs.getStartp();
                String dt = startp.substring(0, 10);
                try {
                    Date date1 = dateFormat.parse(dt);
                    Date date2 = dateFormat.parse(DateUtils.formatYmd(year, month, day));

                    // Whole days since the epoch for both parsed midnights, so their difference is
                    // the number of days since the anchor.
                    long date_1 = date1.getTime() / (1000 * 3600 * 24);
                    long date_2 = date2.getTime() / (1000 * 3600 * 24);

                    // predict the cycle days from the first period start
                    if (date2.getTime() > date1.getTime()) {
                        // Only days strictly after the anchor are predicted. With cycleLength 28,
                        // offset 10 and window 5, remainders 10 to 14 mark conceive days and 15
                        // marks ovulation. Remainder 0 marks the next period, so the anchor plus
                        // 28 days is flagged.
                        for (int k = 0; k < conceiveWindow; k++) {
                            if ((date_2 - date_1) % cycleLength == conceiveOffset + k) {
                                cellAttr.setConceive(true);
                            }
                        }
                        if ((date_2 - date_1) % cycleLength == conceiveWindow + conceiveOffset) {
                            cellAttr.setOvulation(true);
                        }
                        if ((date_2 - date_1) % cycleLength == 0 && cycleLength > 1) {
                            cellAttr.setNextPeriod(true);
                        }
                    }
                } catch (Exception e) {
                    // A zero cycleLength makes the modulo throw ArithmeticException. It is caught
                    // here, so the cell simply gets no prediction.
                    System.out.println(e.getMessage());
                }
            }

            // Each tag found in the day's joined record string sets one flag.
            if (recordMap.size() > 0) {
                if (recordMap.containsKey(DateUtils.formatCalendar(sharedStartCalendar))) {
                    if (((String) recordMap.get(DateUtils.formatCalendar(sharedStartCalendar))).contains("!sp!"))
                        cellAttr.setPeriodStart(true);
                    if (((String) recordMap.get(DateUtils.formatCalendar(sharedStartCalendar))).contains("!ep!"))
                        cellAttr.setPeriodEnd(true);
                    if (((String) recordMap.get(DateUtils.formatCalendar(sharedStartCalendar))).contains("!dp!"))
                        cellAttr.setDoSex(true);
                    if (((String) recordMap.get(DateUtils.formatCalendar(sharedStartCalendar))).contains("!mp!"))
                        cellAttr.setMedicine(true);
                    if (((String) recordMap.get(DateUtils.formatCalendar(sharedStartCalendar))).contains("!no!"))
                        cellAttr.setRemark(true);
                    if (((String) recordMap.get(DateUtils.formatCalendar(sharedStartCalendar))).contains("!bt!")) {
                        String bt = ((String) recordMap.get(DateUtils.formatCalendar(sharedStartCalendar)));
                        // Readings are stored as the number after !bt! followed by °F. The number
                        // is shown converted when the unit is °C; otherwise it is shown as stored,
                        // followed by the current unit.
                        float temp = Float.parseFloat(bt.split("!bt!")[1].split("\u00b0F")[0]);
                        cellAttr.setBmtText(tempUnit.equals("\u00b0C") ? DensityUtil.fahrenheitToCelsius(temp) + "\u00b0C" : temp + tempUnit);
                    }
                }
            }
            cellAttr.setLayoutMode(this.layoutMode);
            cellAttr.setTouchMoveEnabled(this.touchMoveEnabled);
            cell.setCellAttr(cellAttr);
            boolean isSelectedDay = isSelected && (dayNum == day) &&
                    (monthNum == month) &&
                    (yearNum == year);
            // Every cell is unselected on refresh; the caller gets the matching cell back.
            cell.setSelected(false);
            if (isSelectedDay) {
                selectedCell = cell;
            }
            sharedStartCalendar.add(Calendar.DATE, 1);
        }

        gridLayout.invalidate();
        // Highlights today only when the shown month is today's month.
        if (monthShown == todayCal.get(Calendar.MONTH) && yearShown == todayCal.get(Calendar.YEAR)) {
            todayCell.setSelected(true);
        }
        return selectedCell;
    }

    /**
     * Steps m and y back one month, wrapping January to December of the previous year, then
     * rebuilds displayCal from them.
     */
    public void showPrevMonth() {

        m--;

        if (m == -1) {
            m = Calendar.DECEMBER;
            y--;
        }
        // Day 1 is set before the month and year, so a grid start such as the 31st cannot roll
        // into a later month under lenient Calendar rules.
        displayCal.set(Calendar.DAY_OF_MONTH, 1);
        displayCal.set(Calendar.MONTH, m);
        displayCal.set(Calendar.YEAR, y);
        alignToWeekStart();
        refreshCells();
    }

    /**
     * Returns to the current month regardless of selectedDate.
     */
    public void showToday() {
        todayCal.setTimeInMillis(System.currentTimeMillis());
        todayCal.setFirstDayOfWeek(weekStart);
        displayCal.setTimeInMillis(todayCal.getTimeInMillis());
        displayCal.setFirstDayOfWeek(weekStart);
        alignToWeekStart();
        refreshCells();
    }

    public void showNextMonth() {

        m++;

        // Wraps past December to January of the next year.
        if (m == 12) {
            m = Calendar.JANUARY;
            y++;
        }

        displayCal.set(Calendar.DAY_OF_MONTH, 1);
        displayCal.set(Calendar.MONTH, m);
        displayCal.set(Calendar.YEAR, y);

        alignToWeekStart();
        refreshCells();
    }

    /**
     * Opens the BMT dialog for selectedDate, starting from the day's stored reading or from the
     * default. The four buttons step the value up and down by 0.1 and 0.01. The dialog buttons
     * save the reading or delete the day's readings.
     */
    final void showBmtDialog() {

        final TextView text;
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.alert_dialog_bmt, null);
        Button btn1 = content.findViewById(R.id.btn1);
        Button btn2 = content.findViewById(R.id.btn2);
        Button btn3 = content.findViewById(R.id.btn3);
        Button btn4 = content.findViewById(R.id.btn4);
        text = content.findViewById(R.id.bmtText);
        // The key is yyyy-MM-dd!bt!, the prefix SaveBmtListener writes and DeleteRecordListener
        // matches.
        String dateString = DateUtils.formatCalendar(this.selectedDate) + "!bt!";
        String existingTag = findRecord(dateString);
        text.setText(wholePartTemperature + tempUnit);
        if (!existingTag.equals("")) {
            // The stored number is in Fahrenheit, so it is converted only when the unit is °C.
            float bt = (tempUnit.equals("\u00b0C")) ? (DensityUtil.fahrenheitToCelsius(Float.valueOf(existingTag.split("!bt!")[1].replace("\u00b0F", "")))) : (Float.valueOf(existingTag.split("!bt!")[1].replace("\u00b0F", "")));
            text.setText(bt + tempUnit);
        }
        btn1.setOnClickListener(new IncreaseTempListener(this, text));

        btn2.setOnClickListener(new DecreaseTempListener(this, text));

        btn3.setOnClickListener(new IncreaseTinyTempListener(this, text));
        btn4.setOnClickListener(new DecreaseTinyTempListener(this, text));

        new AlertDialog.Builder(context).setTitle("BMT").setView(content)
            .setPositiveButton(R.string.dialogBmtOK, new SaveBmtListener(this, text, dateString))
            .setNegativeButton(R.string.dialogBmtDel, new DeleteRecordListener(this, dateString)).show();
    }

    /**
     * Opens the remark editor for selectedDate, filled with any existing remark.
     */
    final void showRemarkDialog() {
        View remark = LayoutInflater.from(context).inflate(R.layout.alert_dialog_remark, null);
        final EditText edit = remark.findViewById(R.id.remarkInput);
        String dateString = DateUtils.formatCalendar(selectedDate) + "!no!";
        String existingTag = findRecord(dateString);
        if (!existingTag.equals("")) {
            // Drops the 14-character yyyy-MM-dd!no! prefix and keeps only the remark text.
            edit.setText(existingTag.substring(14));
        }
        new AlertDialog.Builder(context)
            .setTitle(R.string.dialogRemarkTitle)
            .setView(remark)
            .setPositiveButton(R.string.dialogRemarkOk, new AddEntryListener(this, dateString, edit))
            .setNegativeButton(R.string.dialogRemarkDel, new ConfirmDeleteListener(this, dateString)).show();
    }

    /**
     * Returns the first record of the shown month that contains dateString, or an empty string
     * when none does.
     */
    String findRecord(String dateString) {
        String result = "";
        for (Iterator iterator = records.iterator(); iterator.hasNext(); ) {
            CycleRecord entry = (CycleRecord) iterator.next();
            String startp = entry.getStartp();
            if (startp.contains(dateString)) {
                result = startp;
                break;
            }
        }
        return result;
    }

    /**
     * Removes the last two characters, the unit such as °C, adds delta, and formats with at least
     * two integer digits and exactly two fraction digits. For example, 36.63°C plus 0.1 gives
     * 36.73. The caller appends the unit again.
     */
    final String adjustTemperature(String tempText, Float delta) {
        String tempInteger = tempText.substring(0, tempText.length() - 2);
        Float tmp = Float.parseFloat(tempInteger) + delta;
        DecimalFormat df = new DecimalFormat("#00");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        return df.format(tmp);
    }

    /**
     * Builds the day menu from the parallel MenuConstants arrays. Every entry except the last two
     * gets an add, update or delete prefix, chosen by searching the shown month's records for the
     * selected date plus that entry's tag.
     */
    void showDayMenu(DateCell date) {
        String[] menuList = new String[menuTextIds.length];
        this.selectedCell = date;
        int len = menuTextIds.length;
        for (int i = 0; i < len; i++) {
            String menuName = context.getString(menuTextIds[i]);
            if (i < len - 2) {
                String tmp = context.getString(R.string.addText);
                for (Iterator iterator = records.iterator(); iterator.hasNext(); ) {
                    CycleRecord rs = (CycleRecord) iterator.next();
                    String tmpstartp = rs.getStartp();
                    if (tmpstartp.contains(DateUtils.formatCalendar(this.selectedDate) + menuTags[i])) {
                        // A matching record that holds a remark or a temperature offers update;
                        // any other match offers delete.
                        if (tmpstartp.contains("!no!") || tmpstartp.contains("!bt!")) {
                            tmp = context.getString(R.string.updateText);
                        } else {
                            tmp = context.getString(R.string.delText);
                        }
                        break;
                    }
                }
                Log.d("debug", "menu: " + tmp);
                menuName = tmp + " '" + menuName + "'";
            }
            menuList[i] = menuName;
        }
        String dlgTitle = DateUtils.formatCalendar(selectedDate);

        new AlertDialog.Builder(context).
            setTitle(dlgTitle).
            setItems(menuList, new OptionClickHandler(this)).
            setOnCancelListener(new DialogCancelHandler(this)).
            show();
    }

    /**
     * Scales dp by screen density, adds 0.5 and rounds up. For example, 60 dp at density 2 gives
     * ceil(120.5) = 121.
     */
    public final int dpToPx(float dp) {
        return (int) Math.ceil(dp *
                context.getResources().
                    getDisplayMetrics().density + 0.5f);
    }

}

/*
 * Reads cycle records from the SQLite table through DatabaseHelper and derives period and
 * ovulation predictions from them. A record's startp text begins with a yyyy-MM-dd date and
 * carries markers such as !sp! for a start record and !mp! for a medicine record. readRecords
 * turns cursors into CycleRecord lists, and filterRecords narrows them and sorts them latest
 * first. computeCycleLength takes either the configured length from Settings or the average gap
 * between start records. predictNextDate, predictDateFrom and getPendingDates build on that
 * length, working in day numbers through DateUtils.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class DateQuery {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private String reserveCache = null;

    public DateQuery(SQLiteDatabase database, DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.database = database;
    }

    /**
     * 根据给定的 月经初始日期 预测下次月经初始日期。
     *
     * @param cycleRecords 某用户下的经期记录列表
     * @return 返回下次月经初始日期
     */
    public String predictNextDate(ArrayList cycleRecords) {
        // Anchors on the first element of cycleRecords, which after filterRecords is the latest
        // start; an empty list gives "".
        String predictDate = "";
        if (cycleRecords.size() < 1) {
            return predictDate;
        }
        // A date that fails to parse makes the anchor day 0.
        long historyStartDay = getFirstDayEpoch(cycleRecords);
        int cycleLength = computeCycleLength();
        long currentDay = DateUtils.todayDayNumber();
        int offset = 0;

        // Finds the smallest offset from today that lands a whole number of cycles after the
        // anchor and strictly after it. With anchor 100, cycle 28 and today 130, offset is 26,
        // giving day 156. A cycle of 0 or 1 day lands on every day.
        while ((cycleLength > 1 && (offset + currentDay - historyStartDay) % cycleLength != 0) || (currentDay + offset) <= historyStartDay) {
            offset++;
        }

        long nextDay = currentDay + offset;
        if (nextDay <= historyStartDay) {
            nextDay += cycleLength;
        }

        // 如果刚好是今天
        if (nextDay == currentDay) {
            nextDay += cycleLength;
        }

        // One day is added before formatting, so anchor 100, cycle 28 and today 130 give 156, then
        // 157 is formatted.
        nextDay += 1;
        predictDate = DateUtils.formatDayNumber(nextDay);
        return predictDate;
    }

    public String getNextPeriodDate() {
        return predictNextDate(getStartRecords());
    }

    /**
     * Gives 0 when there are no start records; otherwise it is the predicted day number minus
     * today's.
     */
    public long getDaysUntilNextPeriod() {
        String nextStartDate = getNextPeriodDate();
        if (nextStartDate.equals("")) {
            return 0;
        }
        return DateUtils.dateToDayNumber(nextStartDate) - DateUtils.todayDayNumber();
    }

    /**
     * The ovulation date is computed from the predicted next period date, not from the last
     * recorded start.
     */
    public long getDaysUntilOvulation() {
        String nextOvulationDate = predictDateFrom(getStartRecords(), getNextPeriodDate());
        if (nextOvulationDate.equals("")) {
            return 0;
        }
        return DateUtils.dateToDayNumber(nextOvulationDate) - DateUtils.todayDayNumber();
    }

    public boolean isPeriodDueToday() {
        String nextStartDate = getNextPeriodDate();
        // True only when the predicted day number equals today's plus the cycle length; an empty
        // prediction gives false.
        return !nextStartDate.equals("") && computeCycleLength() + DateUtils.todayDayNumber() == DateUtils.dateToDayNumber(nextStartDate);
    }

    /**
     * 获取下次排卵预测日期，下次排卵预测日期以下次月经初始日期和月经周期长度来进行计算
     *
     * @return 下次排卵预测日
     */
    public String getNextOvulationDate() {
        return predictDateFrom(getStartRecords(), getNextPeriodDate());
    }

    public boolean isOvulationDueToday() {
        String nextOvulationDate = getNextOvulationDate();
        // Uses the same comparison as isPeriodDueToday, applied to the predicted ovulation date.
        return computeCycleLength() + DateUtils.todayDayNumber() == DateUtils.dateToDayNumber(nextOvulationDate);
    }

    /**
     * 获取当前月经周期长度，根据记录中月经日期的偏移量来进行计算
     *
     * @return 当前月经周期长度
     */
    public int computeCycleLength() {
        String tagsTextReserve = this.getReserve();
        // Passing this DateQuery and the reserve text lets Settings.init skip creating another
        // helper, database and DateQuery and parse prefs from this text directly. The context
        // stays null, so only getters may be used on this Settings, because the setters send
        // broadcasts through the context.
        Settings settings = new Settings(null, this.dbHelper, this.database, this, null, tagsTextReserve);
        int cycleLength;

        // is the cycle length computed from the records?
        if (!settings.isAutoCycleLengthEnabled()) {
            // if not, get the cycle length from settings
            cycleLength = settings.getCycleLength();
            return cycleLength;
        }

        // if so, calculate it based on records
        // get all start records
        ArrayList records = filterRecords("!sp!");
        // filterRecords sorts latest first, so each gap below (current minus next) is positive.
        int recordCount = records.size();
        if (recordCount < 2) {
            // if only 1 or 0 record, set default cycle length to 28
            cycleLength = 28;
            return cycleLength;
        }

        // re-calculate period by subtracting every start date.
        long periodsSum = 0;
        // Turns the record count into the number of gaps: 3 records give 2 gaps.
        recordCount--;
        for (int i = 0; i < recordCount; i++) {
            CycleRecord record     = (CycleRecord) records.get(i);
            CycleRecord nextRecord = (CycleRecord) records.get(i + 1);
            // Only the 10-character date part counts, so markers after it never affect the gap.
            long currentDate  = DateUtils.dateToDayNumber(record.getStartp().substring(0, 10));
            long nextDate     = DateUtils.dateToDayNumber(nextRecord.getStartp().substring(0, 10));
            long periodLength = currentDate - nextDate;

            Log.d("debug", "reduce num: " + periodLength);

            periodsSum += periodLength;
        }

        // the calculated result is the average of all periods.
        // consider if there were only 2 records:
        // REC1 16 days ago
        // REC2  4 days ago
        // in this case, actual period is 12 days.
        long actualPeriod;
        if(recordCount == 1) {
            actualPeriod = periodsSum;
        } else {
            // Rounded half up: starts on days 100, 72 and 44 give (28 + 28) / 2 = 28, gaps of 30
            // and 27 give 29. A single gap is used as-is.
            actualPeriod = (long) divideScaled(periodsSum, recordCount, 0);
        }

        // The rounded average is narrowed to int.
        cycleLength = (int)actualPeriod;
        return cycleLength;
    }

    /**
     * Converts the first record's date to whole days since the epoch by dividing milliseconds by
     * 86,400,000. The date is parsed in the default time zone. The list must not be empty.
     */
    private long getFirstDayEpoch(ArrayList cycleRecords) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        CycleRecord cycleRecord = (CycleRecord) cycleRecords.get(0);
        String historyStartDate = cycleRecord.getStartp().substring(0, 10);
        long historyStartDay = 0;
        try {
            Date past = ft.parse(historyStartDate);
            // On a parse failure the message is printed and 0 is returned.
            historyStartDay = past.getTime() / (3600 * 24 * 1000);
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            System.out.println(errorMsg);
        }
        return historyStartDay;
    }

    /**
     * 根据给定的月经周期长度和月经初始日期 预测下次排卵日期。
     *
     * @param cycleRecords 某用户下的所有月经周期记录
     * @param startDate 月经初始日期
     * @return 返回下次排卵初始日期
     */
    public String predictDateFrom(ArrayList cycleRecords, String startDate) {
        String predictDate = "";
        if (cycleRecords.size() < 1) {
            return predictDate;
        }

        // Counts back one cycle from startDate, then forward by phaseOffset plus intervalSteps.
        // For cycle 28 the offset is 9 and the steps are 5, so the result is startDate minus 14.
        // If that day is today or earlier, it moves on one cycle, and then one day is added.
        long startDay = DateUtils.dateToDayNumber(startDate);
        long todayDay = DateUtils.todayDayNumber();
        int cycleLength = computeCycleLength();
        int phaseOffset = getPhaseOffset(cycleLength);
        int intervalSteps = getIntervalSteps(cycleLength);
        long nextDay = startDay - cycleLength + phaseOffset + intervalSteps;
        if (nextDay <= todayDay) {
            nextDay += cycleLength;
        }
        nextDay += 1;
        predictDate = DateUtils.formatDayNumber(nextDay);
        return predictDate;
    }

    public ArrayList queryPage(int year, int month) {
        // The query matches by prefix, so only rows whose startp begins with the formatted
        // year-month text are returned.
        String query = DateUtils.formatYearMonth(year, month);
        return queryByText(query, true);
    }

    /**
     * rigorous true matches the text at the start of startp ("text%"); false matches it anywhere
     * ("%text%").
     */
    private final ArrayList queryByText(String query, boolean rigorous) {
        ArrayList rowsList = new ArrayList();
        if (!rigorous) {
            query = "%" + query + "%";
        } else {
            query = query + "%";
        }

        String whereClause = "startp LIKE ?";
        Cursor dataset = this.dbHelper.queryRecords(this.database, whereClause, new String[] { query }, null, null);
        rowsList = readRecords(dataset);
        return rowsList;
    }

    /**
     * 从数据库Cursor中读取对应记录项，转化为CycleRecord对象并以ArrayList形式返回给调用方
     *
     * @param cursor 数据库查询结果游标
     * @return 记录项组成的列表
     */
    private final ArrayList readRecords(Cursor cursor) {
        // Consumes the cursor to its end and closes it. The cursor must contain the startp, days
        // and reserve columns.
        ArrayList rowsList = new ArrayList();

        // get all columns
        while (cursor.moveToNext()) {
            CycleRecord row = new CycleRecord();
            String startp = cursor.getString(cursor.getColumnIndex("startp"));
            // days is read back as a string, although DatabaseHelper stores it as a long.
            String days = cursor.getString(cursor.getColumnIndex("days"));
            String reserve = cursor.getString(cursor.getColumnIndex("reserve"));
            row.setStartp(startp);
            row.setDays(days);
            row.setReserve(reserve);
            rowsList.add(row);
        }
        cursor.close();

        return rowsList;
    }

    public ArrayList queryPageByText(String queryText, int page, int pageSize) {
        ArrayList rowsList = new ArrayList();
        Cursor dataset;
        String whereClause;
        if (queryText.equals("")) {
            whereClause = "id > ?";
            // SQLite reads "LIMIT a,b" as offset a and count b, so page is a row offset: page 20
            // with pageSize 10 returns rows 21–30. id > 1 leaves out row 1, whose reserve column
            // getReserve reads.
            dataset = this.dbHelper.queryRecords(this.database, whereClause, new String[] { "1" }, "days desc", page + "," + pageSize);
        } else {
            whereClause = "startp LIKE ?";
            queryText   = "%" + queryText + "%";
            dataset     = this.dbHelper.queryRecords(this.database, whereClause, new String[] { queryText }, "days desc", page + "," + pageSize);
        }

        rowsList = readRecords(dataset);
        return rowsList;
    }

    public ArrayList queryWhere(String whereClause, String[] args, String fields, String limit) {
        ArrayList rowsList = new ArrayList();
        // fields is passed in the orderBy position of queryRecords.
        Cursor dataset = this.dbHelper.queryRecords(this.database, whereClause, args, fields, limit);
        rowsList = readRecords(dataset);
        return rowsList;
    }

    public ArrayList getStartRecords() {
        ArrayList rowsList = new ArrayList();
        String query = "!sp!";
        rowsList = filterRecords(query);
        return rowsList;
    }

    public ArrayList filterRecords(String queryText) {
        ArrayList results = new ArrayList();
        ArrayList rowsList = queryByText(queryText, false);
        if (rowsList.size() > 0) {
            for (Iterator iterator = rowsList.iterator(); iterator.hasNext(); ) {
                CycleRecord rec = (CycleRecord)iterator.next();
                String startp = rec.getStartp();
                // SQLite LIKE ignores ASCII case, so this check keeps only rows that contain the
                // text with exact case.
                if (startp.contains(queryText)) {
                    results.add(rec);
                }
            }
        }

        sortRecords(results);
        return results;
    }

    /**
     * Compares only the date part; equal dates give false.
     */
    private final boolean isLater(CycleRecord record, CycleRecord anotherRecord) {
        String startDate = record.getStartp().substring(0, 10);
        String anotherStartDate = anotherRecord.getStartp().substring(0, 10);
        long startTime = DateUtils.parseDate(startDate).getTime();
        long anotherStartTime = DateUtils.parseDate(anotherStartDate).getTime();
        return startTime > anotherStartTime;
    }

    // 对获取到的日期进行排序，按照从最后到最前的顺序
    private void sortRecords(ArrayList records) {
        // A bubble sort that swaps whenever the left record is not strictly later. It ends latest
        // first, and equal dates are swapped too, so they do not keep their order.
        for(int i = records.size() - 1; i >= 1; --i) {
            for(int j = 0; j <= i - 1; ++j) {
                if(!this.isLater((CycleRecord) records.get(j), (CycleRecord) records.get(j + 1))) {
                    CycleRecord tmp = (CycleRecord) records.get(j);
                    records.set(j, records.get(j + 1));
                    records.set(j + 1, tmp);
                }
            }
        }

    }

    /**
     * Returns the intervalSteps days before prevDate as a start and an end date. Cycle 28 gives 5
     * steps, so prevDate day 157 yields days 152 and 156. One step yields only the end date, and
     * zero or negative steps yield an empty list. cycleRecords is only checked for emptiness.
     */
    public ArrayList getPendingDates(ArrayList cycleRecords, String prevDate) {
        ArrayList pendingDateList = new ArrayList();
        int recordNum = cycleRecords.size();
        if (recordNum < 1) {
            return pendingDateList;
        }

        // 获取上次经期的日期值
        long prevDateValue = DateUtils.dateToDayNumber(prevDate);
        int cycleLength = computeCycleLength();
        int intervalSteps = getIntervalSteps(cycleLength);
        if (intervalSteps > 1) {
            String startDate = DateUtils.formatDayNumber(prevDateValue - intervalSteps);
            String endDate = DateUtils.formatDayNumber(prevDateValue - 1L);
            pendingDateList.add(startDate);
            pendingDateList.add(endDate);
        } else if (intervalSteps == 1) {
            String endDate = DateUtils.formatDayNumber(prevDateValue - 1L);
            pendingDateList.add(endDate);
        }

        return pendingDateList;
    }

    /**
     * 计算两除结果并返回，保留给定位小数
     *
     * @param first 第一个数
     * @param second  第二个数
     * @param dotNum  保留小数位数
     * @return 格式化后的两除结果
     */
    public static double divideScaled(double first, double second, int dotNum) {
        double formattedRet;
        if (dotNum < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        // 调用内置算法进行大浮点数运算
        BigDecimal b1     = new BigDecimal(Double.toString(first));
        BigDecimal b2     = new BigDecimal(Double.toString(second));
        BigDecimal divRet = b1.divide(b2, dotNum, BigDecimal.ROUND_HALF_UP);
        formattedRet      = divRet.doubleValue();
        return formattedRet;
    }

    /**
     * 根据周期长度计算经期偏移量。
     *
     * @param cycleLength 周期长度
     * @return 经期偏移量
     */
    public static int getPhaseOffset(int cycleLength) {
        // Lengths below 13 give 1. Otherwise the result is 1 plus half of (length − 12) rounded
        // half up: 13 gives 2 and 28 gives 9.
        int minCycleLength = 13;
        int phaseOffset    = 1;
        if (cycleLength < minCycleLength) {
            return phaseOffset;
        }

        // 从第13日起，每两天增加一
        phaseOffset = phaseOffset + (int)divideScaled(cycleLength - 13 + 1, 2.0D, 0);
        return phaseOffset;
    }

    /**
     * 根据给定周期长度计算天数间隔，最多为5天。
     *
     * @param cycleLength 周期长度
     * @return 天数间隔
     */
    public static int getIntervalSteps(int cycleLength) {
        if (cycleLength < 1) {
            return 0;
        }
        // Half of (length − 2), rounded half up and capped at 5: length 7 gives 3 and length 28
        // gives 5. Length 1 gives −0.5, which HALF_UP rounds away from zero to −1.
        int steps = (int)divideScaled(cycleLength - 2, 2.0D, 0);
        if (steps > 5) {
            steps = 5;
        }
        return steps;
    }

    public int updateReserve(String reserve) {
        return this.dbHelper.updateReserve(this.database, reserve);
    }

    public String getReserve() {
        String reserve;
        if (this.reserveCache != null) {
            return this.reserveCache;
        }
        // Expects row id 1 to exist, because moveToNext is not checked; DatabaseHelper.onCreate
        // inserts the !prefs! row when the table is created. A null column value becomes "".
        String sql = "id = ?";
        Cursor cursor = this.dbHelper.queryRecords(this.database, sql, new String[] { "1" }, null, null);
        cursor.moveToNext();
        reserve = cursor.getString(cursor.getColumnIndex("reserve"));
        cursor.close();
        if (reserve == null) {
            reserve = "";
        }
        return reserve;
    }

    public static boolean isValidCycleLength(int length) {
        // Both limits are inclusive.
        return length >= 20 && length <= 36;
    }

    public int countRecords(String queryText) {
        if (queryText.equals("")) {
            // Uses the same id > 1 rule and match-anywhere text as queryPageByText.
            return this.dbHelper.countRows(this.database, "id > ?", new String[] { "1" });
        } else {
            return this.dbHelper.countRows(this.database, "startp LIKE ?", new String[] { "%" + queryText + "%" });
        }
    }

    public boolean hasMedicineRecord() {
        String todayString = DateUtils.todayString();
        // Matches rows whose startp starts with today's date text directly followed by !mp!.
        ArrayList rowsList = queryByText(todayString + "!mp!", true);
        int size = rowsList.size();
        return size > 0;
    }
}

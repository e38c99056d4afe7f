/*
 * Draws a chart over a window of 32 day columns with temperature grid lines, period and note
 * markers, predicted fertile days and basal temperature dots, all read through a SQLite-backed
 * repository. onDraw runs a fixed pipeline. The grid sets the pixel height of one temperature
 * step, the day labels fill the day list and the query date range, and the title reads the
 * selected day from that list. Records for the range are then loaded and grouped per date, and the
 * marks are drawn from those groups. Touch drags move the window and the selected column, or
 * change the vertical scale. Each drag only updates fields and calls invalidate, so the next
 * onDraw does the work.
 */
package com.alsavex.mydate.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.menstrualtreasurebox.hhm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.CycleRecord;
import unnamed.DateQuery;
import unnamed.DateUtils;
import unnamed.DatabaseHelper;
import unnamed.DensityUtil;
import unnamed.Settings;

public class SlideView extends View{
	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	private Context context;
	/**
	 * Bounds for scale, the number of minor temperature steps that fit in height - 65. A smaller
	 * scale means wider spacing, so the chart zooms in.
	 */
	private int maxScale = 50;
	private int minScale = 15;
	private int scale = maxScale;
	private int defaultScale = scale;
	/**
	 * Computed as width/32 with integer division before widening, so a width of 1080 gives 33
	 * rather than 33.75.
	 */
	private float columnWidth;
	/**
	 * Y of the baseTemp line, halfway down the area below the 65 px header band. For example, a
	 * height of 665 gives 300.
	 */
	private float graphTop;
    /**
     * Pixels per 0.2-degree step. It is recomputed on every draw by drawHorizontalLines and then
     * read by drawMarks to place temperature dots.
     */
    private float tempScale;
	private int baseTemp;
	private String startDate;
    private String endDate;
	private Calendar today = Calendar.getInstance();
	private Calendar cursor = Calendar.getInstance();
	private Calendar viewStart = Calendar.getInstance();
	private Calendar defaultViewStart = Calendar.getInstance();
	/**
	 * Maps a range key to the record list queried for it. Entries stay for the view's lifetime, so
	 * a range shown before is not queried again.
	 */
	private HashMap queryCache = new HashMap();
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;
	private DateQuery repository;
	private Settings settings;
	/**
	 * The 32 Calendars shown, rebuilt by drawDayLabels on each draw. drawTitle and drawMarks index
	 * into this list.
	 */
	private ArrayList days;
	/**
	 * One-based column of the selected day. The cursor line is drawn at columnWidth*dayIndex and
	 * the title reads days[dayIndex-1], so it must stay within 1..31.
	 */
	private int dayIndex;
	private ArrayList records = new ArrayList();
	/**
	 * Date prefix (first 10 chars) mapped to the concatenated raw start strings of all records on
	 * that date. The marker tokens are searched within that string.
	 */
	private HashMap dayNotes;
	/**
	 * Only the first element is used, as the anchor day for cycle predictions.
	 */
	private ArrayList startRecords;
	private int cycleLength;
	private int conceiveWindow;
	private int conceiveOffset;
	private boolean marksHidden = false;
	private String defaultStart;
	private String defaultEnd;
	private String tempUnit;

	public SlideView(Context context) {
		// Sizes the view to the full display, and the layout weight of 1 lets a LinearLayout
		// parent stretch it.
		this(context, context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		setLayoutParams(new LinearLayout.LayoutParams(width, height, 1.0f));
	}

	private int width;
	private int height;
	public SlideView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		init(context);
	}

    private final int dpToPx(float value) {
        return DensityUtil.dpToPx(getContext(), value);
    }
    
    private final int resolveColor(int colorId) {
        return DensityUtil.getColor(context, colorId);
    }
	/**
	 * Prefixes a single-digit string with a zero.
	 */
	private static final String padTwoDigits(String s) {
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}
    
    private void init(Context context){
    	this.context = context;
    	
    	// Centers the base temperature line in the area below the 65 px header.
    	graphTop = (height - 65)/2f;
		columnWidth = width/32;
		
		dayIndex = 5;
        
        Calendar qs = Calendar.getInstance();
        // Both the view start and its reset value begin at the instant
        // DateUtils.firstOfMonthMillis returns for today's year and one-based month.
        qs.setTimeInMillis(DateUtils.firstOfMonthMillis(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1));
        
        cursor.setTimeInMillis(qs.getTimeInMillis());
        viewStart.setTimeInMillis(cursor.getTimeInMillis());
        defaultViewStart.setTimeInMillis(cursor.getTimeInMillis());
        
		startDate = DateUtils.formatCalendar(viewStart);

		// End date initially is the same first day of the month
		qs.setTimeInMillis(DateUtils.firstOfMonthMillis(
				today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1));
		// startDate and endDate start out equal. drawDayLabels replaces both on the first draw.
		endDate = DateUtils.formatCalendar(qs);
		
		defaultStart = startDate;
		defaultEnd = endDate;

        dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();
		repository = new DateQuery(db, dbHelper);
		settings = new Settings(context, dbHelper, db, repository, null, null);
		// Records whose text matches the period-start token "!sp!", used as the prediction anchor.
		startRecords = repository.filterRecords("!sp!");
        cycleLength = repository.computeCycleLength();
		conceiveWindow = DateQuery.getIntervalSteps(cycleLength);
		conceiveOffset = DateQuery.getPhaseOffset(cycleLength);
		
		tempUnit = settings.getTemperatureUnit();
		// Any unit string other than "°F" gets a base of 36.
		baseTemp = tempUnit.equals("°F") ? 97 : 36;
    }
    
    private void drawHorizontalLines(Canvas canvas) {
		Log.d("wh", "drawBgLinesHorizontal -----------------------------> " + scale );

        // For example, height 665 and scale 50 give 600/50 = 12 px per step. Scale 45 gives about
        // 13.3 px.
        this.tempScale = (this.height - 65)/(float)scale;

        paint.setStrokeWidth(1);
        paint.setColor(0xfff80000);
        paint.setFakeBoldText(true);
        canvas.drawLine(0, graphTop, bounds.width(), graphTop, paint);
        String baseTempStr = baseTemp + tempUnit;
        paint.setColor(0xfff80000);
        paint.setTextSize(16);
        canvas.drawText(baseTempStr, 5, graphTop - getTextHeight() + 15, paint);
        
        int j = baseTemp;
        int k = 1;
        int kk = k;
        int color=0;
        float lineHeight=0;
        // Lines step upward from graphTop until they would enter the header. Every fifth line is
        // darker and labeled one degree higher, so each minor step is 0.2 degree. With graphTop
        // 300 and a 12 px step, 19 lines fit, with labels at steps 5, 10 and 15.
        while(graphTop - kk * tempScale >= 65){
        	lineHeight = graphTop - kk * tempScale;
        	color = (kk % 5 == 0) ? 0xff333333 : 0xffcccccc;
            if (kk % 5 == 0) {
                j++;
                baseTempStr = j + tempUnit;
 	        	paint.setColor(Color.BLACK);
 	            paint.setTextSize(16);
 	            canvas.drawText(baseTempStr, 5, graphTop - getTextHeight() - kk * tempScale + 15, paint);
 	            
            }
        	paint.setColor(color);
            canvas.drawLine(0, lineHeight, bounds.width(), lineHeight, paint);
            kk++;
        }
        int i = baseTemp;
        k = 1;
        kk = k;
        // The downward loop stops at the view's actual height from bounds, while tempScale comes
        // from the height passed at construction.
        while(graphTop + kk * tempScale <= bounds.height()){
        	lineHeight = graphTop + kk * tempScale;
            color = (kk % 5 == 0) ? 0xff333333 : 0xffcccccc;
			if (kk % 5 == 0) {
				i--;
				baseTempStr = i + tempUnit;
				paint.setColor(Color.BLACK);
				paint.setTextSize(16);
				canvas.drawText(baseTempStr, 5, graphTop - getTextHeight() + kk * tempScale + 15,
						paint);
			}

			paint.setColor(color);
			canvas.drawLine(0, lineHeight, bounds.width(), lineHeight, paint);			
			kk++;
        }

	}
    
    /**
     * Draws a small dot of the given color.
     */
    private void drawDot(Canvas canvas, float x, float y, int color) {
        paint.setColor(color);
        canvas.drawCircle(x, y, dpToPx(3f), paint);
    }
    
    private void drawVerticalLines(Canvas canvas) {
        paint.setStrokeWidth(1);
        for (int i = 1; i <= 32; i++) {
            // Columns 4, 10, 16, 22 and 28 are darker. They are the same columns that
            // drawDayLabels labels.
            int lineColor = (i == 4 || i == 4 + 6 || i == 4 + 12 || i == 4 + 18 || i == 4 + 24) ?
                            0xff333333 : 0xffcccccc;
            paint.setColor(lineColor);
            canvas.drawLine(columnWidth * i, 65, columnWidth * i, bounds.height(), paint);
        }
    }
    
	private void drawTitle(Canvas canvas) {
		paint.setFakeBoldText(false);
        paint.setStrokeWidth(3);
        paint.setColor(0xff000000);
        paint.setStrokeWidth(3);
        canvas.drawLine(columnWidth*dayIndex, 20,
                columnWidth*dayIndex, bounds.height(), paint);

		// Relies on days having been filled by drawDayLabels earlier in the same onDraw.
		String title = ((Calendar) days.get(dayIndex-1)).get(Calendar.YEAR) + context.getString(R.string.title_year)
				+ (((Calendar) days.get(dayIndex-1)).get(Calendar.MONTH) + 1) + context.getString(R.string.title_month)
				+ ((Calendar) days.get(dayIndex-1)).get(Calendar.DATE)+ context.getString(R.string.title_day);
		paint.setTextSize(22);
		
		float xStart = columnWidth*dayIndex + 5;
		float yStart = getTextHeight() + 5;
		float xEnd = xStart + paint.measureText(title);
		
		// If the title would run past the right edge, it is drawn ending 10 px left of the cursor
		// line instead of starting 5 px right of it.
		float drawPos = xEnd > bounds.width() ? xStart -(10+paint.measureText(title)) : xStart;
		canvas.drawText(title, drawPos, yStart, paint);
		
	}
	
	private void drawDayLabels(Canvas canvas) {
		  paint.setFakeBoldText(false);
          paint.setColor(0xff000000);
          paint.setTextSize(16);
          days = new ArrayList<Calendar>();
			// Loop through days in view
			cursor.setTimeInMillis(viewStart.getTimeInMillis());
			for (int i = 1; i <= 32; i++) {
	            // Column 1 sets startDate and column 31 sets endDate, so the record query spans 31
	            // days even though 32 days are listed.
	            if (i == 1) startDate = DateUtils.formatCalendar(cursor);
	            if (i == 31) endDate = DateUtils.formatCalendar(cursor);

                if (i == 4 || i == 4 + 6 || i == 4 + 12 || i == 4 + 18 || i == 4 + 24) {
                	String day = padTwoDigits("" + cursor.get(Calendar.DAY_OF_MONTH));
                    float dayWidth = paint.measureText(day)/2;
                    canvas.drawText(day, columnWidth * i - dayWidth, 60, paint);
                    canvas.drawText(day, columnWidth * i - dayWidth,
                            bounds.height() - (int)paint.measureText(day)/2 -5, paint);
                }
                // A copy is stored because cursor keeps advancing.
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(cursor.getTimeInMillis());
                days.add(day);
                cursor.add(Calendar.DATE, 1);
			}
	  }

	private void loadRecords(){
        long qs = DateUtils.dateToDayNumber(startDate);
        long qe = DateUtils.dateToDayNumber(endDate);
        // The key mixes the numeric start day with the formatted end date.
        String cacheKey = qs + "_" + endDate;
        if (!queryCache.containsKey(cacheKey)) {
            String where = "days BETWEEN ? AND ?";
            String[] whereArgs = new String[]{"" + qs, "" + qe};
            String sortOrder = "days ASC";
            records = repository.queryWhere(where, whereArgs, sortOrder, null);
            queryCache.put(cacheKey, records);
        } else {
            records = (ArrayList) queryCache.get(cacheKey);
        }
       
        dayNotes = new HashMap();
        if (records.size() > 0) {
            Iterator recordIterator = records.iterator();
            String startp;
            while (recordIterator.hasNext()) {
            	CycleRecord record = (CycleRecord) recordIterator.next();
                startp = record.getStartp();
                String startpStr = startp.substring(0, 10); // date part is the key
                // Later records are prepended. For example, "A" then "B" on one date become "BA".
                if (dayNotes.containsKey(startpStr)) {
                    String oldValue = (String) dayNotes.get(startpStr);
                    dayNotes.remove(startpStr);
                    dayNotes.put(startpStr, startp + oldValue);
                } else {
                    dayNotes.put(startpStr, startp);
                }
            }
        }
	}
    /**
     * Draw period and basal temperature marks
     */
    private void drawMarks(Canvas canvas) {
        // Only columns 1..31 get marks, matching the queried range that ends at endDate.
        for (int i = 1; i <= 31; i++) {
            Calendar day = (Calendar) days.get(i - 1);
            Date queryResultDate;
            Date dayToDraw;
            long cycleToShow;
            long currentCycle;
            final float pos = columnWidth * i;
            int k;
            
            // Draw conceive, ovulation and next period marks
			if (startRecords.size() > 0 && marksHidden == false) {
				queryResultDate = DateUtils.parseDate(((CycleRecord) startRecords
						.get(0)).getStartp().substring(0,
						10));
                dayToDraw = new Date(day.getTimeInMillis());
                // Millisecond times are divided by 86400000 to get whole day numbers. Predictions
                // are drawn only for days strictly after the anchor.
                cycleToShow = queryResultDate.getTime() / 86400000L;
                currentCycle = dayToDraw.getTime() / 86400000L;
                if (dayToDraw.getTime() > queryResultDate.getTime()) {
                    for (k = 0; k < conceiveWindow; k++) {
                        // The day offset into the cycle is matched against the fertile range. With
                        // cycleLength 28, conceiveOffset 9 and conceiveWindow 5, offsets 9..13 are
                        // conceive days, 14 is ovulation and 0 is the next period. All of these
                        // share y = 78, so a later dot covers an earlier one.
                        if ((currentCycle - cycleToShow) % cycleLength == conceiveOffset + k) {
                            drawDot(canvas, pos, 78, resolveColor(R.color.iColorLineConceive));
                        }
                    }
                
                    if ((currentCycle - cycleToShow) % cycleLength == conceiveWindow + conceiveOffset) {
                        drawDot(canvas, pos, 78, resolveColor(R.color.iColorLineOvulation));
                    }
                
                    // With a cycle length of 1, every day would match, so the next-period dot is
                    // skipped.
                    if ((currentCycle - cycleToShow) % cycleLength == 0 && cycleLength > 1) {
                        drawDot(canvas, pos, 78, resolveColor(R.color.iColorLineNext));
                    }
                }
            }
            
            // Draw period start, end, record marks
            if (dayNotes.containsKey(DateUtils.formatCalendar(day))) { // if there are marks to be displayed
                // Hiding affects only these note dots and the predictions. The temperature dot
                // below is still drawn.
                if (!marksHidden) {
                    if (((String)dayNotes.get(DateUtils.formatCalendar(day))).contains("!sp!")) {
                        // Each marker type has its own row, 20 px apart, from y = 78 to 158.
                        drawDot(canvas, pos, 78, resolveColor(R.color.iColorLineStart));
                    }
                    if (((String)dayNotes.get(DateUtils.formatCalendar(day))).contains("!ep!")) {
                        drawDot(canvas, pos, 78 + 20, resolveColor(R.color.iColorLineEnd));
                    }
                    if (((String)dayNotes.get(DateUtils.formatCalendar(day))).contains("!dp!")) {
                        drawDot(canvas, pos, 78 + 40, resolveColor(R.color.iColorLineDoSex));
                    }
                    if (((String)dayNotes.get(DateUtils.formatCalendar(day))).contains("!mp!")) {
                        drawDot(canvas, pos, 78 + 60, resolveColor(R.color.iColorLineMedicine));
                    }
                    
                    if (((String)dayNotes.get(DateUtils.formatCalendar(day))).contains("!no!")) {
                        drawDot(canvas, pos, 78 + 80, resolveColor(R.color.iColorLineRemark));
                    }
                }
                
                // BMT
                if (((String)dayNotes.get(DateUtils.formatCalendar(day))).contains("!bt!")) {
                    // marks[1] is the text after the first "!bt!" in the day's joined notes; the
                    // number before its "°F" is read, whatever records follow it. Values
                    // are treated as stored in °F and converted when °C is shown.
                    String[] marks = ((String)dayNotes.get(DateUtils.formatCalendar(day))).split("!bt!");
                    float value = Float.valueOf(marks[1].split("°F")[0]);
                    if (tempUnit.equals("°C")) {
                        value = DensityUtil.fahrenheitToCelsius(value);
                    }
                    // Each 0.2 degree below or above the base is one step. For example, base 36,
                    // value 36.6, tempScale 12 and graphTop 300 give 300 - 3*12 = 264.
                    float pos2 = graphTop + tempScale * (baseTemp - value) / 0.2f;
        			// Dots that would land in the header band are not drawn.
        			if(pos2>65){
        				drawDot(canvas, pos, pos2, resolveColor(R.color.iColorLineBMT));
        			}
                }
            }
        }
    }
    
	private float getTextHeight() {
		// Full line height of the current text size, from ascent to descent.
		return -paint.ascent() + paint.descent();
	}
	
	 /**
	  * Restores the view window, scale and mark visibility. dayIndex and queryCache are left as
	  * they are.
	  */
	 public void resetToDefault() {
	        startDate = defaultStart;
	        endDate = defaultEnd;
	        marksHidden = false;
	        viewStart.setTimeInMillis(defaultViewStart.getTimeInMillis());
	        scale = defaultScale;
	        invalidate();
	    }
	 
	  public void hideMarks() {
	        marksHidden = true;
	        invalidate();
	    }

	  public boolean isMarksHidden() {
	        return marksHidden;
	    }
	    
	  public void showMarks() {
	        marksHidden = false;
	        invalidate();
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	super.onDraw(canvas);
	    	// bounds must be set before the helpers, which use its width and height.
	    	bounds.set(0, 0, getWidth(), getHeight());
	    	paint.setColor(0xffffffff);
	    	canvas.drawRect(bounds, paint);
			drawVerticalLines(canvas);
			drawHorizontalLines(canvas);
			drawDayLabels(canvas);
			drawTitle(canvas);
		    // Must come after drawDayLabels, which sets the startDate and endDate this query uses.
		    loadRecords();
			drawMarks(canvas);
	    }
	    
	    /**
	     * Gesture anchors, kept across events. They are moved forward after each step so that a
	     * long drag repeats steps.
	     */
	    float downX = 0;
		float downY = 0;
		float moveX = 0;
		float moveY = 0;
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	float currentX = event.getX();   
		    float currentY = event.getY();    
	    	switch (event.getAction()) {   
	         case MotionEvent.ACTION_DOWN:   
	       	
	       	  downX = currentX;
	       	  downY = currentY;
			break;
	           
	         case MotionEvent.ACTION_MOVE: 
	       	  
		   	  moveX = currentX;
		   	  moveY = currentY;
		   	  
		   	  // A coordinate of exactly 0 is treated as "no down event yet". Each step moves the
		   	  // down point to where it fired, so a long drag steps once per threshold it crosses.
		   	  if(downX != 0 && downY != 0){
					// left
					if(downX - moveX > 30){
						downX = moveX;
						dayIndex = dayIndex -2 ;
						if(dayIndex < 1){
							dayIndex = 31;
							viewStart.add(Calendar.DAY_OF_MONTH, -31);
						}else{
							viewStart.add(Calendar.DAY_OF_MONTH, -1);
						}
               	         invalidate();    
					}   
							
					// right
					if(moveX - downX > 30){
						downX = moveX;
						dayIndex = dayIndex + 2 ;
						if(dayIndex > 31){
							dayIndex = 1;
							viewStart.add(Calendar.DAY_OF_MONTH, 31);
						}else{
							viewStart.add(Calendar.DAY_OF_MONTH, 2);
						}
						invalidate();
					}     
					
					// Y
					if(downY - moveY > 110){
						downY = moveY;
						scale = scale > minScale ? scale - 5 : scale;
	           	    	 	   invalidate();
					}   
							
					if(moveY - downY > 110){
						downY = moveY;
						scale = scale < maxScale ? scale + 5 : scale;
						invalidate();
					} 
          }
	        break;
	    	  default:
	    		  break;
	    	}
	        // Returning true on ACTION_DOWN makes Android deliver the following move events to
	        // this view.
	        return true;
	    }
}

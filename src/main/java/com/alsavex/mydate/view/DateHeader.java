/*
 * Weekday header cell for the calendar. setDayOfWeek picks a day by Calendar constant and marks
 * Saturday and Sunday as weekend. Each draw fills the cell with the matching colour and centres
 * the localised day name, and until a day is set the cell draws nothing.
 */
package com.alsavex.mydate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.menstrualtreasurebox.hhm.R;

import java.util.Calendar;

import unnamed.ColorResolver;
import unnamed.DensityUtil;

public class DateHeader extends View {

    private Paint paint = new Paint();
    private RectF bounds = new RectF();
    /**
     * -1 means no day is set, and drawHeader then skips drawing.
     */
    private int dayOfWeek = -1;
    private boolean weekend = false;
    private String[] dayNames;
    private Context m_mainContext;

    public DateHeader(Context context, int width, int height) {
        super(context);
        m_mainContext = context;
        setLayoutParams(new LinearLayout.LayoutParams(width, height, 1.0f));
        dayNames = loadDayNames();
    }
    
    private final int dipToPx(float dip) {
		return DensityUtil.dpToPx(getContext(), dip);
	}
	
	private final int getColor(int colorID) {
		return DensityUtil.getColor(m_mainContext, colorID);
	}

    private void drawHeader(Canvas canvas) {
        if(dayOfWeek != -1) {
            paint.setColor(getColor(ColorResolver.getAbledColor(weekend)));
            canvas.drawRect(bounds, paint);
            paint.setTypeface(null);
            paint.setTextSize(dipToPx(10f));
            paint.setAntiAlias(true);
            paint.setColor(getColor(ColorResolver.getPlainTextColor(weekend)));
            String dayName = getDayName(dayOfWeek);
            // Same centring as the day number in DateCell: start from the right edge minus the
            // text width, then move back by half the difference.
            int textStartX = (int)bounds.right - (int)paint.measureText(dayName);
            int textStartY = (int)bounds.bottom + (int)-paint.ascent() - getTextHeight();
            textStartX -= (((int)bounds.width() >> 1) - ((int)paint.measureText(dayName) >> 1));
            textStartY -= (((int)bounds.height() >> 1) - (getTextHeight() >> 1));
            canvas.drawText(dayName, textStartX, textStartY, paint);
        }
    }

    private String[] loadDayNames() {
        // Eight slots so that Calendar.SUNDAY (1) to Calendar.SATURDAY (7) index the array
        // directly; slot 0 stays null.
        String[] retval = new String[8];
        
        retval[1] = getContext().getString(R.string.calendar_sunday);
        retval[2] = getContext().getString(R.string.calendar_monday);
        retval[3] = getContext().getString(R.string.calendar_tuesday);
        retval[4] = getContext().getString(R.string.calendar_wednesday);
        retval[5] = getContext().getString(R.string.calendar_thursday);
        retval[6] = getContext().getString(R.string.calendar_friday);
        retval[7] = getContext().getString(R.string.calendar_saturday);
        
        return retval;
    }
    
    private int getTextHeight() {
        return (int)(-paint.ascent() + paint.descent());
    }

    /* access */    
    public String getDayName(int index) {
        // Index 0 returns null, and any index outside 0..7 throws.
        return dayNames[index];
    }

    public void setDayOfWeek(int value) {
        // This method does not call invalidate, so a new value shows at the next draw.
        dayOfWeek = value;
        weekend = false;
        // Calendar.SATURDAY is 7 and Calendar.SUNDAY is 1, matching the slots filled by
        // loadDayNames.
        if(dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            weekend = true;
        }
    }
    
    /* override */    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // The 1 px inset leaves a gap between neighbouring headers.
        bounds.inset(1, 1);
        drawHeader(canvas);
    }
}

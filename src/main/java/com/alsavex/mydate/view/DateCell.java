/*
 * Calendar view for one day. It draws a background, the centred day number and, for days of the
 * shown month, indicator lines, dots or a temperature label read from a DateCellAttr. setData
 * fills the date and flags, setCellAttr the indicators and setListener the click target. The
 * attribute object must be set before a cell of the shown month is drawn or touched. Touches
 * highlight the cell, broadcast a move action on press and on horizontal swipes, and report short
 * taps to the listener, as D-pad centre and Enter also do.
 */
package com.alsavex.mydate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.menstrualtreasurebox.hhm.R;

import java.util.Calendar;

import unnamed.ColorResolver;
import unnamed.DateCellListener;
import unnamed.DensityUtil;
import unnamed.DateCellAttr;

/**
 * DateCell defines a single date within the calendar.
 * 
 */
public class DateCell extends View {

	private DateCellAttr cellAttr;
	private Context m_mainContext;
	/**
	 * month uses Calendar's zero-based numbering, since getDate passes it straight to
	 * Calendar.MONTH.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;

	private DateCellListener listener = null;

	/**
	 * Fade-in length in milliseconds, shared by every cell because the field is static.
	 */
	public static int animationDuration = 100;
	/**
	 * One Paint is reused for each draw, so drawContent resets typeface, shader and underline
	 * before drawing text.
	 */
	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	private String text = "";
	private boolean selected = false;
	private boolean inMonth = false;
	private boolean today = false;
	private boolean holiday = false;
	private boolean pressed = false;
	
	/**
	 * The up handler below takes a zero here to mean that no press was recorded.
	 */
	float downX = 0;
	float downY = 0;
	float upX = 0;
	float upY = 0;
	
	
	public DateCell(Context context, int width, int height) {
		 
		super(context);
		m_mainContext = context;
		// Weight 1.0 gives every cell an equal share of the row's spare space.
		setLayoutParams(new LinearLayout.LayoutParams(width, height, 1.0f));
		// Focusable so D-pad navigation can reach the cell and onKeyDown fires.
		setFocusable(true);
	}

	private final int dipToPx(float dip) {
		return DensityUtil.dpToPx(getContext(), dip);
	}
	
	private final int getColor(int colorID) {
		return DensityUtil.getColor(m_mainContext, colorID);
	}
	
	private void drawContent(Canvas canvas, boolean highlight) {

		// Background first, then the number, then indicators, so each later layer paints over the
		// earlier ones.
		paint.setColor(getColor(ColorResolver.getBackgroundColor(
				holiday, today)));
		if (!inMonth) {
			paint.setColor(getColor(R.color.iColorDisabled));
		}
		canvas.drawRect(bounds, paint);
		paint.setTypeface(null);

		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setTextSize(dipToPx(14f));
		paint.setUnderlineText(false);

		// Centres the text horizontally. With bounds 1..49 (width 48) and text 10 px wide, x = 49
		// - 10 = 39, then subtracting (24 - 5) gives 20, so the text spans 20..30 around the
		// centre 25.
		int textStartX = (int) bounds.right - (int) paint.measureText(text);
		// Starts from bottom minus descent. With bottom 49, ascent -13 and descent 3, that is 49 +
		// 13 - 16 = 46. The next step subtracts (24 - 8) to reach baseline 30, which places the
		// text's 17..33 band around the centre 25.
		int textStartY = (int) bounds.bottom + (int) - paint.ascent()- getTextHeight();

		textStartX -= ((int) bounds.width() >> 1)- ((int) paint.measureText(text) >> 1);
		textStartY -= ((int) bounds.height() >> 1)- (this.getTextHeight() >> 1);

		// When both apply, the focus colour wins because it is set last.
		if (selected || highlight) {
			if (selected) {
				paint.setColor(getColor(R.color.iColorTextSelected));
			}
			if (highlight) {
				paint.setColor(getColor(R.color.iColorTextFocused));
			}
		} else {
			paint.setColor(getColor(ColorResolver.getTextColor(
					holiday, today)));
		}
		canvas.drawText(text, textStartX, textStartY + 1, paint);

		/*
		 * Draw day indicators
		 */
		int cellCenterX = (int) bounds.centerX();
		int cellCenterY = (int) bounds.centerY();
		// Indicators are drawn only for days of the shown month. A zero from getLayoutMode()
		// selects the large layout with lines and a label; any other value selects small dots at
		// offsets from the centre.
		if (inMonth) {
			/* 1. drawConceive */
			if (cellAttr.getConceive()
					&& !cellAttr.getNextPeriod()
					&& !cellAttr.getPeriodStart()) {

				// Conceive and ovulation are reached only on days that are neither a predicted
				// next period nor a period start, so those markers take their place.
				if (cellAttr.getLayoutMode() == 0) {
					// In the large layout every line shares one position, 10 dp above the bottom,
					// so a later line covers an earlier one; the period-end line is drawn last.
					drawLine(canvas, getColor(R.color.iColorLineConceive), false);
				} else {
					// Small layout map: the left column at x = 10 dp holds next, start and end 8
					// dp above the centre, BMT at the centre, and conceive or ovulation 8 dp below
					// it. The right column at width minus 10 dp holds sex, medicine and remark in
					// the same three rows.
					drawDot(canvas, dipToPx(10f), dipToPx(8f) + cellCenterY, getColor(R.color.iColorLineConceive));
				}
			}

			/* 2. drawOvulation */
			if (cellAttr.getOvulation()
					&& !cellAttr.getNextPeriod()
					&& !cellAttr.getPeriodStart()) {

				if (cellAttr.getLayoutMode() == 0) {
					drawLine(canvas, getColor(R.color.iColorLineOvulation), false);
				} else {
					drawDot(canvas, dipToPx(10f),
							dipToPx(8f) + cellCenterY, getColor(R.color.iColorLineOvulation));
				}
			}

			/* 3. drawSex */
			if (cellAttr.getDoSex()) {
				if (cellAttr.getLayoutMode() == 0) {
					// The large layout puts the sex, medicine and remark dots in a row 10 dp from
					// the top, at centre - 10 dp, centre and centre + 10 dp.
					drawDot(canvas, cellCenterX - dipToPx(10f),
							dipToPx(10f), getColor(R.color.iColorLineDoSex));
				} else {
					drawDot(canvas, (int) bounds.width()
							- dipToPx(10f),
							cellCenterY - dipToPx(8f), getColor(R.color.iColorLineDoSex));
				}
			}

			/* 4. drawMedicine */
			if (cellAttr.getMedicine()) {
				if (cellAttr.getLayoutMode() == 0) {
					drawDot(canvas, cellCenterX, dipToPx(10f), getColor(R.color.iColorLineMedicine));
				} else {
					drawDot(canvas, (int) bounds.width()- dipToPx(10f),cellCenterY, getColor(R.color.iColorLineMedicine));
				}
			}

			/* 5. drawRemark */
			if (cellAttr.getRemark()) {
				if (cellAttr.getLayoutMode() == 0) {
					drawDot(canvas, cellCenterX + dipToPx(10f),
							dipToPx(10f), getColor(R.color.iColorLineRemark));
				} else {
					drawDot(canvas, (int) bounds.width()
							- dipToPx(10f),
							dipToPx(8f) + cellCenterY, getColor(R.color.iColorLineRemark));
				}
			}

			/* 6. drawNext */
			if (cellAttr.getNextPeriod()
					&& !cellAttr.getPeriodStart()) {
				if (cellAttr.getLayoutMode() == 0) {
					// topLine true makes the next-period line dashed, unlike the solid lines drawn
					// for the other markers.
					drawLine(canvas, getColor(R.color.iColorLineNext), true);
				} else {
					drawDot(canvas, dipToPx(10f),
							cellCenterY - dipToPx(8f), getColor(R.color.iColorLineNext));
				}
			}

			/* 7. drawStart */
			if (cellAttr.getPeriodStart()) {
				if (cellAttr.getLayoutMode() == 0) {
					drawLine(canvas, getColor(R.color.iColorLineStart), false);
				} else {
					drawDot(canvas, dipToPx(10f),
							cellCenterY - dipToPx(8f), getColor(R.color.iColorLineStart));
				}
			}

			/* 8. drawEnd */
			if (cellAttr.getPeriodEnd()) {
				if (cellAttr.getLayoutMode() == 0) {
					drawLine(canvas, getColor(R.color.iColorLineEnd), false);
				} else {
					drawDot(canvas, dipToPx(10f),
							cellCenterY - dipToPx(8f), getColor(R.color.iColorLineEnd));
				}
			}

			/* 9. drawBMT */
			if (!cellAttr.getBmtText().equals("")) {
				// An empty temperature text draws no label. getBmtText() must not return null, or
				// equals throws.
				if (cellAttr.getLayoutMode() == 0) {
					// Only the large layout shows the temperature text; the small one shows a dot
					// instead.
					drawLabel(canvas, getColor(R.color.iColorLineBMT),
							cellAttr.getBmtText());
				} else {
					drawDot(canvas, dipToPx(10f), cellCenterY, getColor(R.color.iColorLineBMT));
				}
			}
		}
	}

	/**
	 * Fades the view from half to full opacity over animationDuration ms, starting at once.
	 */
	public static void startFadeIn(View view) {

		final Animation upDownAnimation = new AlphaAnimation(0.5F, 1.0F);
		upDownAnimation.setDuration(animationDuration);
		upDownAnimation.startNow();
		view.startAnimation(upDownAnimation);
	}

	private int getTextHeight() {
		// ascent is negative, so negating it and adding descent gives the full text height in
		// pixels.
		return (int) (-paint.ascent() + paint.descent());
	}

	public void notifyClick() {
		// Clicks are ignored by cells outside the shown month and by cells without a listener.
		if (listener != null && inMonth) {
			listener.onCellClick(this);
		}
	}

	public void setData(int year, int month, int day, boolean isToday,
			boolean isHoliday, int shownMonth) {

		this.year = year;
		this.month = month;
		this.day = day;
		this.text = Integer.toString(this.day);
		// A cell belongs to the displayed month when its month equals shownMonth; only those
		// cells react to clicks and draw indicators.
		this.inMonth = this.month == shownMonth;
		this.today = isToday;
		this.holiday = isHoliday;
	}

	public void setListener(DateCellListener listener) {
		this.listener = listener;
	}

	/* draw a dot under the text */
	public void drawDot(Canvas canvas, int x, int y, int color) {
		// The radius is 3 dp in the large layout and 2 dp in the small one; a new Paint leaves the
		// shared text paint untouched.
		Paint mLabelsPaint = new Paint();
		mLabelsPaint.setColor(color);

		int cellHeight = (cellAttr.getLayoutMode() == 0) ? 3 : 2;
		canvas.drawCircle(x, y, dipToPx(cellHeight), mLabelsPaint);
	}

	/* draw a Text label and pin the label on the center bottom */
	public void drawLabel(Canvas canvas, int color, String dateLabelText) {

		Paint mLabelsPaint = new Paint();
		mLabelsPaint.setColor(color);

		mLabelsPaint.setTextSize(dipToPx(10f));
		mLabelsPaint.setFakeBoldText(true);

		float textWidth = mLabelsPaint.measureText(dateLabelText);
		// Centres the label across the cell width and puts its baseline 7 dp above the bottom
		// edge.
		float startX = (bounds.width() - textWidth) / 2;
		float startY = bounds.bottom - dipToPx(7f);

		canvas.drawText(dateLabelText, startX, startY, mLabelsPaint);
	}

	/* draw a line under the text */
	public void drawLine(Canvas canvas, int color, boolean topLine) {

		Paint mDashLine = new Paint();

		mDashLine.setColor(color);
		// The 10 dp stroke makes the line a bar, running 5 dp in from each side at 10 dp above the
		// bottom.
		mDashLine.setStrokeWidth(dipToPx(10f));

		if (topLine) {
			mDashLine.setStyle(Paint.Style.STROKE);
			int len = dipToPx(2f);
			// Dashes and gaps are 2 dp each, with the pattern shifted by 2 dp.
			PathEffect pe = new DashPathEffect(new float[] { len, len, len, len },len);
			mDashLine.setPathEffect(pe);
		}

		canvas.drawLine(bounds.left + dipToPx(5f), bounds.bottom- dipToPx(10f), bounds.right - dipToPx(5f), bounds.bottom- dipToPx(10f), mDashLine);
	}

	public void setCellAttr(DateCellAttr cellAttr) {
		this.cellAttr = cellAttr;
		// cellAttr must not be null, since this log line calls a method on it.
		Log.d("mydebug", "dateCellAttr :" + cellAttr.getConceive());
	}

	public Calendar getDate() {
		Calendar retval = Calendar.getInstance();
		// clear() unsets every field, so the result is midnight of the stored date.
		retval.clear();
		retval.set(Calendar.YEAR, this.year);
		retval.set(Calendar.MONTH, this.month);
		retval.set(Calendar.DATE, this.day);
		return retval;
	}

	public boolean isHighlighted() {
		// A cell is highlighted while it has focus or while a finger is down on it.
		return this.isFocused() || pressed;
	}

	/* override Events */

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		// Bounds are recomputed on each draw so a resize is picked up; the 1 px inset leaves a gap
		// between neighbouring cells.
		bounds.inset(1, 1);
		drawContent(canvas, this.isHighlighted());
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			// D-pad centre and Enter act as a click on key down, after the default handling has
			// run.
			notifyClick();
		}
		return retval;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retval = super.onKeyUp(keyCode, event);
		return retval;

	}

	/*
	 * Handles press highlighting, horizontal swipes and clicks
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = false;
		float currentX = event.getX();
		float currentY = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = currentX;
			downY = currentY;
			// pressed is set for every cell, but only cells of the shown month redraw and fade in.
			pressed = true;
			if (inMonth) {
				invalidate();
				startFadeIn(this);
			}
			
			// announce the touch start via broadcast
			Intent in = new Intent("com.alsavex.mydate.DATE_CELL_MOVE_LISTENER");
			// On this shared action, moveTag 0 marks a press, 1 a left swipe and 2 a right swipe.
			in.putExtra("moveTag", 0);
			getContext().sendBroadcast(in);
			// Returning true on down keeps the rest of the gesture coming to this cell.
			retval = true;
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
			invalidate();
			retval = true;
		}

		// Only the horizontal distance matters. A move of more than 8 px is a swipe, sent only
		// when getTouchMoveEnabled() is true; anything else counts as a click.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			/* a horizontal move of more than 8 pixels is a swipe, otherwise a click */
			upX = currentX;
			upY = currentY;
			
			
			// A press that began at x or y equal to zero makes the up event do nothing.
			if(downX != 0 && downY != 0){
				
				// For example, down at x 40 and up at 30 gives 10 > 8, a left swipe; down at 30
				// and up at 35 is neither kind of swipe, so it counts as a click.
				if((downX - upX) > 8){
					//scroll left
					Intent inLeft = new Intent("com.alsavex.mydate.DATE_CELL_MOVE_LISTENER");
					inLeft.putExtra("moveTag", 1);
					// With moves disabled the swipe is dropped, not turned into a click.
					if(cellAttr.getTouchMoveEnabled())
					getContext().sendBroadcast(inLeft);

				}else if((upX - downX) > 8){
				//scroll right
					Intent inRight = new Intent("com.alsavex.mydate.DATE_CELL_MOVE_LISTENER");
					inRight.putExtra("moveTag", 2);
					if(cellAttr.getTouchMoveEnabled())
					getContext().sendBroadcast(inRight);
				
				}else{

					notifyClick();
					// Only a click reports the up event as handled; swipes return false.
					retval = true;
				}
				pressed = false;
				invalidate();
			}
						
		}
		return retval;
	}

	/*
	 * Redraws the cell when its selection state changes
	 * 
	 * @see android.view.View#setSelected(boolean)
	 */
	@Override
	public void setSelected(boolean selected) {
		// super.setSelected is not called, so this field drives drawing rather than the View's own
		// selected state; the cell redraws only on a real change.
		if (this.selected != selected) {
			this.selected = selected;
			invalidate();
		}
	}
}

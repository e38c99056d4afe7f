/*
 * Clicking the title jumps to the current month, refills the grid, and writes the title from
 * today's year and one-based month with the localized suffixes.
 */
package unnamed;

import android.view.View;

import com.menstrualtreasurebox.hhm.R;

import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {
	final CalendarView calendar;
	
	TodayClickListener(CalendarView calendar){
		this.calendar = calendar;
	}
	
	@Override
	public void onClick(View v) {
		calendar.showToday();
		String newTitle = calendar.todayCal.get(Calendar.YEAR) + calendar.context.getString(R.string.title_year)
				+ (calendar.todayCal.get(Calendar.MONTH)+1) + calendar.context.getString(R.string.title_month);
		calendar.titleButton.setText(newTitle);
	}
}

/*
 * Clicking the left arrow button shows the previous month and refills the grid.
 */
package unnamed;

import android.view.View;

class PrevMonthClickListener implements View.OnClickListener {
	final CalendarView calendar;

	PrevMonthClickListener(CalendarView calendar){
		this.calendar = calendar;
	}
	
	@Override
	public void onClick(View v) {
		calendar.showPrevMonth();
	}
}

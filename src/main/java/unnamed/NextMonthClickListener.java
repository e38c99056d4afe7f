/*
 * Clicking the right arrow button shows the next month and refills the grid.
 */
package unnamed;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {
	final CalendarView calendar;

	NextMonthClickListener(CalendarView calendar){
		this.calendar = calendar;
	}
	
	@Override
	public void onClick(View v) {
		calendar.showNextMonth();
	}
}

/*
 * Routes a tap on a DateCell to the calendar: the tapped date becomes selectedDate, the cell is
 * unselected, and the day menu opens.
 */
package unnamed;

import com.alsavex.mydate.view.DateCell;

class DateCellClickListener implements DateCellListener {
	final CalendarView calendar;

	DateCellClickListener(CalendarView calendar){
		this.calendar = calendar;
	}
	
	@Override
	public void onCellClick(DateCell date) {
		calendar.selectedDate.setTimeInMillis(date.getDate().getTimeInMillis());
		date.setSelected(false);
		calendar.showDayMenu(date);
	}
}

/*
 * Deletes the records matching the date-and-tag key handed over by the dialog, then refreshes the
 * grid so the day's marks disappear.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteRecordListener implements DialogInterface.OnClickListener {
	final CalendarView calendar;
	final String dateString;

	DeleteRecordListener(CalendarView calendar, String dateString){
		this.calendar = calendar;
		this.dateString = dateString;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		calendar.dbHelper.deleteRecordsLike(calendar.db, dateString);
		calendar.refreshCells();
	}
}

/*
 * Saves the BMT dialog's reading for the day. It strips the unit from the text and converts a
 * Celsius value, so the stored number is always Fahrenheit. It then writes the date key, the
 * number and °F as one record and refreshes the grid.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

class SaveBmtListener implements DialogInterface.OnClickListener {
	final CalendarView calendar;
	final TextView text;
	final String dateString;

	SaveBmtListener(CalendarView calendar, TextView text, String dateString){
		this.calendar = calendar;
		this.text = text;
		this.dateString = dateString;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String tag = dateString;
		float temp = Float.valueOf(text.getText().toString().replace(calendar.tempUnit, ""));
		temp = (calendar.tempUnit.equals("\u00b0C")) ? (DensityUtil.celsiusToFahrenheit(temp)) : temp;
		tag += temp + "\u00b0F";
		calendar.dbHelper.insertRecordAt(calendar.db,tag,"");
		calendar.refreshCells();
	}
}

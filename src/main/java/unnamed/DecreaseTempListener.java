/*
 * Lowers the dialog's temperature by 0.1 per click, reformatting it through adjustTemperature and
 * appending the calendar's current unit again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class DecreaseTempListener implements View.OnClickListener {
	final CalendarView calendar;
	final TextView text;

	DecreaseTempListener(CalendarView calendar, TextView text){
		this.calendar = calendar;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		String tempText = text.getText().toString();
		String adjusedTemp = calendar.adjustTemperature(tempText,-0.1f);
        text.setText(adjusedTemp + calendar.tempUnit);
	}
}

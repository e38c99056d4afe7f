/*
 * Holds a CalendarView and the dialog's TextView. Each click passes the shown text to
 * adjustTemperature with a step of 0.01 and writes the result back.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Raises the dialog temperature by 0.01 and re-appends the current unit.
 */
class IncreaseTinyTempListener implements View.OnClickListener {
	final CalendarView calendar;
	final TextView text;

	IncreaseTinyTempListener(CalendarView calendar, TextView text){
		this.calendar = calendar;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		String tempText = text.getText().toString();
		// The text passed in still carries its unit suffix; adjustTemperature receives it whole.
		String adjusedTemp = calendar.adjustTemperature(tempText,0.01f);
        text.setText(adjusedTemp + calendar.tempUnit);
	}
}

/*
 * Raises the dialog's temperature by 0.1 per click, passing the text through adjustTemperature and
 * appending the calendar's unit again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class IncreaseTempListener implements View.OnClickListener {
    final CalendarView owner;
    final TextView label;

    IncreaseTempListener(CalendarView v, TextView l) {
        owner = v;
        label = l;
    }

    public void onClick(View v) {
        String txt = label.getText().toString();
        txt = owner.adjustTemperature(txt, 0.1f);
        label.setText(txt + owner.tempUnit);
    }
}

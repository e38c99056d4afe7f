/*
 * Handles messages posted to the calendar's handler. Code 1 pops an alert dialog with the
 * blank-days notice, built on the calendar's context. Any other code only reaches the base
 * Handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.menstrualtreasurebox.hhm.R;

class AbnormalDaysHandler extends Handler {
	final CalendarView calendar;

	AbnormalDaysHandler(CalendarView calendar){
		super();
		this.calendar = calendar;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			
			case 1:
				// The notice text is wrapped in a padded TextView so it can be passed to the
				// dialog as its custom view.
				TextView dtext = new TextView(calendar.context);
				dtext.setText(R.string.abnormal_blankdays);
				dtext.setPadding(5, 5, 5, 5);
	
				new AlertDialog.Builder(calendar.context)
				  .setIcon(android.R.drawable.ic_dialog_alert)
				  .setTitle(R.string.warm_tips)
				  .setView(dtext)
				  .setPositiveButton(R.string.dialogIknow, new DialogOkListener(this))
				  .show();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}

/*
 * Acknowledge button of the blank-days notice. It does nothing itself, and the dialog closes on
 * its own.
 */
package unnamed;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final AbnormalDaysHandler handler;
	
	DialogOkListener(AbnormalDaysHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

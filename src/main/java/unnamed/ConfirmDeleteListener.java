/*
 * Dialog button handler that deletes every record matched by its key through deleteRecordsLike,
 * then redraws the calendar cells so the removal shows.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CalendarView owner;
    final String key;

    ConfirmDeleteListener(CalendarView v, String k) {
        owner = v;
        key = k;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.dbHelper.deleteRecordsLike(owner.db, key);
        owner.refreshCells();
    }
}

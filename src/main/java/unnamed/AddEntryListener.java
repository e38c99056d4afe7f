/*
 * Dialog button handler that appends the text typed into the EditText to a fixed key, stores that
 * key as a new record with an empty value, and then redraws the calendar cells.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

class AddEntryListener implements DialogInterface.OnClickListener {
    final CalendarView owner;
    final String key;
    final EditText input;

    AddEntryListener(CalendarView v, String k, EditText in) {
        owner = v;
        key = k;
        input = in;
    }

    public void onClick(DialogInterface dialog, int which) {
        String k = key + input.getText().toString();
        owner.dbHelper.insertRecordAt(owner.db, k, "");
        owner.refreshCells();
    }
}

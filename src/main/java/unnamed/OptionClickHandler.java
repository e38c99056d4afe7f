/*
 * Runs the option picked from the day menu against the selected date's record key, which is the
 * formatted date plus the option's menu tag. Options 0 to 3 toggle a record, 4 and 5 open dialogs,
 * 6 and 7 delete records, and later ones show an alert. Every branch then broadcasts a widget
 * update and deselects the selected cell.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

class OptionClickHandler implements DialogInterface.OnClickListener {
    final CalendarView owner;

    OptionClickHandler(CalendarView view) {
        owner = view;
    }

    public void onClick(DialogInterface dialog, int position) {
        String key = DateUtils.formatCalendar(owner.selectedDate) + owner.menuTags[position];
        if (position < 4) {
            String entry = owner.findRecord(key);
            // An empty result from findRecord means no record exists yet, so the click adds one;
            // otherwise every record like the key is removed.
            if (entry.equals(""))
                owner.dbHelper.insertRecordAt(owner.db, key, "");
            else
                owner.dbHelper.deleteRecordsLike(owner.db, key);
            // The cycle length is recomputed after each toggle because the range check below needs
            // the value that reflects this change.
            owner.cycleLength = owner.recordDao.computeCycleLength();
            // Only option 0 posts message 1, and only when the cycle length is outside
            // DateQuery.isValidCycleLength's range and no "!ep!" record exists.
            if (!DateQuery.isValidCycleLength(owner.cycleLength) && position == 0) {
                String baseDay = owner.findRecord("!ep!");
                if (baseDay.equals("")) {
                    Message msg = new Message();
                    msg.what = 1;
                    owner.handler.sendMessage(msg);
                }
            }
            owner.refreshCells();
        } else if (position == 4) {
            owner.showBmtDialog();
        } else if (position == 5) {
            owner.showRemarkDialog();
        } else if (position == 6) {
            owner.dbHelper.deleteRecordsLike(owner.db, key);
            owner.refreshCells();
        } else if (position == 7) {
            owner.dbHelper.deleteStartRecords(owner.db);
            owner.refreshCells();
        } else {
            String prefix = DateUtils.formatCalendar(owner.selectedDate);
            new AlertDialog.Builder(owner.context).setMessage(owner.context.getString(owner.menuTextIds[position]) + prefix).show();
        }
        Intent intent = new Intent("com.alsavex.mydate.UPDATE_WIDGET_INFO");
        owner.context.sendBroadcast(intent);
        owner.selectedCell.setSelected(false);
    }
}

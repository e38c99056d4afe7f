/*
 * Broadcast receiver that turns the moveTag extra of a date-cell-move intent into calendar
 * navigation on its activity. A value of 0 only raises the move flag, 1 shows the previous month
 * and 2 the next, and both of those lower the flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsavex.mydate.activity.MyDateActivity;

public class DateMoveReceiver extends BroadcastReceiver {
    final MyDateActivity owner;

    public DateMoveReceiver(MyDateActivity activity) {
        owner = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.alsavex.mydate.DATE_CELL_MOVE_LISTENER")) {
            // A missing extra yields -1, which, like any value other than 0, 1 or 2, changes
            // nothing.
            int flag = intent.getIntExtra("moveTag", -1);
            if (flag == 0) {
                MyDateActivity.setMoveFlag(owner, true);
            } else if (flag == 1) {
                MyDateActivity.getCalendarView(owner).showPrevMonth();
                MyDateActivity.setMoveFlag(owner, false);
            } else if (flag == 2) {
                MyDateActivity.getCalendarView(owner).showNextMonth();
                MyDateActivity.setMoveFlag(owner, false);
            }
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import java.util.Calendar;

class DialogCancelHandler implements DialogInterface.OnCancelListener {
    final CalendarView owner;

    DialogCancelHandler(CalendarView view) {
        owner = view;
    }

    public void onCancel(android.content.DialogInterface dialog) {
        // Restores the today highlight only while today's month and year are on screen, since the
        // cell is deselected when the dialog opens.
        if (owner.todayCal.get(Calendar.MONTH) == owner.monthShown && owner.todayCal.get(Calendar.YEAR) == owner.yearShown) {
            owner.todayCell.setSelected(true);
        }
    }
}

/*
 * Launcher screen that sizes a CalendarView to the room left under the system bars and shows it.
 * It keeps a DateMoveReceiver registered for the DATE_CELL_MOVE_LISTENER broadcast between
 * onCreate and onDestroy, and starts MyDateService. Cells are redrawn on every resume. Four
 * options-menu entries, ids 0 to 3, are handed to ActivityLauncher. Static accessors let classes
 * in another package reach the private fields.
 */
package com.alsavex.mydate.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.service.MyDateService;

import unnamed.ActivityLauncher;
import unnamed.CalendarView;
import unnamed.DateMoveReceiver;

/**
 * The launcher screen: the month calendar, with the other screens in its options menu.
 */
public class MyDateActivity extends Activity {
  private CalendarView calendarView;
  /**
   * Built with the field initializers, so it already holds this activity when onCreate registers
   * it.
   */
  private BroadcastReceiver moveReceiver = new DateMoveReceiver(this);
  private boolean moveFlag;

  /**
   * Static accessors stand in for instance getters and setters so code in the unnamed package can
   * reach private state.
   */
  public static void setMoveFlag(MyDateActivity activity, boolean moveFlag) {
    activity.moveFlag = moveFlag;
  }

  public static CalendarView getCalendarView(MyDateActivity activity) {
    return activity.calendarView;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // The grid gets the screen's height less the status bar and the action bar above it.
    TypedValue actionBar = new TypedValue();
    getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBar, true);
    // getIdentifier returns 0 when no such resource exists, which is why the status bar height is
    // used only when the id is positive.
    int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
    // Worked example: heightPixels 1920, an action bar of 168 px and a status bar of 72 px leave
    // 1920 − 168 − 72 = 1680 px for the grid.
    int height = metrics.heightPixels - TypedValue.complexToDimensionPixelSize(actionBar.data, metrics)
        - (statusBar > 0 ? getResources().getDimensionPixelSize(statusBar) : 0);
    calendarView = new CalendarView(this, metrics.widthPixels, height);
    setContentView(calendarView.createView());
    // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
    // receiver leaks or unregister throws.
    registerReceiver(moveReceiver, new IntentFilter("com.alsavex.mydate.DATE_CELL_MOVE_LISTENER"));
    // The service keeps the widget current and schedules the reminders.
    startService(new Intent(this, MyDateService.class));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to this screen, including the first start right after onCreate.
    calendarView.refreshCells();
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(moveReceiver);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The item ids 0 to 3 are the cases onOptionsItemSelected switches on, so changing an id here
    // needs the same change there.
    menu.add(0, 0, 0, R.string.menu_item_setting);
    menu.add(0, 1, 0, R.string.menu_item_record);
    menu.add(0, 2, 0, R.string.menu_record_graphic);
    menu.add(0, 3, 0, R.string.menu_item_about);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 0:
        ActivityLauncher.openSettings(this);
        break;
      case 1:
        ActivityLauncher.openRecord(this);
        break;
      case 2:
        ActivityLauncher.openSlideGraphic(this);
        break;
      case 3:
        ActivityLauncher.openAbout(this);
        break;
    }
    // Ids with no case fall through to the default handling.
    return super.onOptionsItemSelected(item);
  }
}

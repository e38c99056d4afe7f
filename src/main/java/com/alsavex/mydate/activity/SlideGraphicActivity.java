/*
 * Shows a SlideView that fills the window, sized to the display's pixel width and height, with a
 * two-item options menu. Item 0 hides or shows the view's marks, and onPrepareOptionsMenu relabels
 * it each time the menu opens so its title and icon name the action it will take next. Item 1
 * resets the view. The back key is consumed on press and handed to PNLManager on release when
 * PNLManager.inspect() is true.
 */
package com.alsavex.mydate.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.menstrualtreasurebox.hhm.R;
import com.pnljh.pn.PNLManager;
import com.alsavex.mydate.BaseActivity;
import com.alsavex.mydate.view.SlideView;

public class SlideGraphicActivity extends BaseActivity {
  private SlideView slideView;

  private View createContentView() {
    LinearLayout rootLayout = createLayout(LinearLayout.VERTICAL);
    // The view is given the display's full pixel width and height when it is constructed.
    slideView = new SlideView(this, getResources().getDisplayMetrics().widthPixels,
        getResources().getDisplayMetrics().heightPixels);
    rootLayout.addView(slideView);
    return rootLayout;
  }

  private LinearLayout createLayout(int orientation) {
    LinearLayout layout = new LinearLayout(this);
    // MATCH_PARENT for both dimensions, so the slide view fills the window.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    layout.setLayoutParams(params);
    layout.setOrientation(orientation);
    return layout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(createContentView());

    String menu_record_graphic = getString(R.string.menu_record_graphic);
    String title = getTitle() + " - " + menu_record_graphic;
    setTitle(title);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    int GROUP_ITEM = 0;
    String justShowBmt = getString(R.string.menu_justShowBmt);
    // Item ids 0 and 1 must match the cases in onOptionsItemSelected and the findItem(0) lookup in
    // onPrepareOptionsMenu.
    menu.add(GROUP_ITEM, 0, 0, justShowBmt)
        .setIcon(android.R.drawable.ic_menu_set_as);
    String menu_resetGraphic = getString(R.string.menu_resetGraphic);
    menu.add(GROUP_ITEM, 1, 0, menu_resetGraphic).setIcon(
        android.R.drawable.ic_menu_compass);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // When PNLManager.inspect() is true, the down event is consumed so only
    // the up event acts.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PNLManager.inspect()) {
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PNLManager.inspect()) {
				// When inspect() is true, the back release is handled by PNLManager.onBackPress
				// and its result is returned.
				handled = PNLManager.onBackPress();
			} else {
				handled = super.onKeyUp(keyCode, event);
			}
    } else {
      handled = super.onKeyUp(keyCode, event);
    }
    return handled;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 0:
        // Flips the current mark state, so pressing item 0 twice restores the original display.
        if (!slideView.isMarksHidden()) {
          slideView.hideMarks();
        } else {
          slideView.showMarks();
        }
        break;
      case 1:
        slideView.resetToDefault();
        break;
    }
    // The superclass result is returned even after an item was handled here.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    String title;
    int icon;
    // While marks are hidden, item 0 offers to show all information again; otherwise it offers to
    // show only the BMT marks.
    if (slideView.isMarksHidden()) {
      title = getString(R.string.menu_showAllInfo);
      icon = android.R.drawable.ic_menu_more;
    } else {
      title = getString(R.string.menu_justShowBmt);
      icon = android.R.drawable.ic_menu_set_as;
    }
    MenuItem menuItem = menu.findItem(0);
    menuItem.setTitle(title);
    menuItem.setIcon(icon);
    return super.onPrepareOptionsMenu(menu);
  }
}

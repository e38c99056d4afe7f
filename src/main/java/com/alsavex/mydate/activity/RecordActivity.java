/*
 * Pages through stored records for one tag at a time. loadMore queues message 1 on a
 * RecordMessageHandler only when no request is pending and fewer rows are listed than countRecords
 * reports. loadRecords then fetches the next page at the current list size and clears the loading
 * flag. Choosing another tag goes through clearRecords, so the offset restarts at zero. The tag
 * popup is built once and reused, and static accessors expose its state to listeners in another
 * package.
 */
package com.alsavex.mydate.activity;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.BaseActivity;

import java.util.ArrayList;

import unnamed.DatabaseHelper;
import unnamed.DateQuery;
import unnamed.MenuConstants;
import unnamed.RecordClickListener;
import unnamed.RecordMessageHandler;
import unnamed.RecordScrollListener;
import unnamed.RecordTagClickListener;
import unnamed.ScheduleListAdapter;
import unnamed.Settings;

/**
 * Lists the records a page at a time, newest first, optionally only those of one tag.
 */
public class RecordActivity extends BaseActivity {
  /**
   * Page limit for queryPageByText. The offset is the adapter's current count: with 40 rows
   * listed, the next query starts at 40 and asks for 20.
   */
  private static final int PAGE_SIZE = 20;
  private DateQuery dateQuery;
  private ScheduleListAdapter recordAdapter;
  private Handler handler = new RecordMessageHandler(this);
  // "" lists every record but the settings row.
  private String selectedTag = "";
  /**
   * Guards against queuing a second page while one is pending. Set in loadMore and cleared in
   * loadRecords.
   */
  private boolean loading;
  private AlertDialog tagPopup;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.record);
    DatabaseHelper dbHelper = new DatabaseHelper(this);
    SQLiteDatabase database = dbHelper.getReadableDatabase();
    dateQuery = new DateQuery(database, dbHelper);
    recordAdapter = new ScheduleListAdapter(this);
    // Settings receives the helper, database and query that are already open, so its init only
    // builds the tagged text from the reserve row.
    recordAdapter.setUnit(new Settings(this, dbHelper, database, dateQuery, null, null).getTemperatureUnit());
    ListView list = findViewById(R.id.recordList);
    list.setAdapter(recordAdapter);
    list.setOnScrollListener(new RecordScrollListener(this));
    findViewById(R.id.recordTag).setOnClickListener(new RecordClickListener(this));
    // The first page goes through the same path as scrolling. If countRecords gives 0, 0 < 0 fails
    // and nothing is queued.
    loadMore(this);
  }

  /** Appends the next page of the selected tag's records to the list. */
  public static void loadRecords(RecordActivity activity) {
    ArrayList page = activity.dateQuery.queryPageByText(activity.selectedTag,
        activity.recordAdapter.getCount(), PAGE_SIZE);
    // Rows are added straight into the list that getItems returns.
    activity.recordAdapter.getItems().addAll(page);
    activity.loading = false;
  }

  /** Asks for the next page when more records remain and none is on its way. */
  public static void loadMore(RecordActivity activity) {
    // Both conditions must hold. For example, 20 listed of 45 queues another page, while 45 of 45
    // does not.
    if (!activity.loading
        && activity.recordAdapter.getCount() < activity.dateQuery.countRecords(activity.selectedTag)) {
      activity.loading = true;
      activity.handler.sendEmptyMessage(1);
    }
  }

  public static void clearRecords(RecordActivity activity) {
    // The list is replaced with a new empty one and the adapter is notified, so the next page
    // query starts from offset 0.
    activity.recordAdapter.setItems(new ArrayList());
    activity.recordAdapter.notifyDataSetChanged();
  }

  /** Opens the tag popup: all records, then each tag that has a menu word. */
  public static void openTagPopup(RecordActivity activity) {
    // The dialog is built on the first call and only shown again later, so its buttons reflect
    // menuTags as they stood at first open.
    if (activity.tagPopup == null) {
      LinearLayout layout = new LinearLayout(activity);
      layout.setOrientation(LinearLayout.VERTICAL);
      // The "all" button carries tag "", the value selectedTag uses for every record.
      layout.addView(activity.tagButton("", activity.getString(R.string.record_all)));
      for (int i = 0; i < MenuConstants.menuTags.length; i++) {
        // Empty menu tags get no button, which also keeps a second "" button out of the popup.
        if (!MenuConstants.menuTags[i].equals("")) {
          layout.addView(activity.tagButton(MenuConstants.menuTags[i],
              activity.getString(MenuConstants.menuTextIds[i])));
        }
      }
      activity.tagPopup = new AlertDialog.Builder(activity).setTitle(R.string.select_title)
          .setView(layout).show();
    } else {
      activity.tagPopup.show();
    }
  }

  private Button tagButton(String tag, String label) {
    Button button = new Button(this);
    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    button.setText(label);
    // The record tag is stored on the view itself, so a single listener class serves every button.
    button.setTag(tag);
    button.setOnClickListener(new RecordTagClickListener(this));
    return button;
  }

  public static ScheduleListAdapter getRecordAdapter(RecordActivity activity) {
    return activity.recordAdapter;
  }

  public static String getSelectedTag(RecordActivity activity) {
    return activity.selectedTag;
  }

  public static void setSelectedTag(RecordActivity activity, String tag) {
    activity.selectedTag = tag;
  }

  public static void setLoading(RecordActivity activity, boolean loading) {
    activity.loading = loading;
  }

  public static AlertDialog getTagPopup(RecordActivity activity) {
    return activity.tagPopup;
  }
}

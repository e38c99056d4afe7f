/*
 * Scroll listener that ignores scroll positions and asks its RecordActivity for more records
 * whenever the list comes to rest, so every stop, even mid-list, calls loadMore.
 */
package unnamed;

import android.widget.AbsListView;

import com.alsavex.mydate.activity.RecordActivity;

public class RecordScrollListener implements AbsListView.OnScrollListener {
    final RecordActivity owner;

    public RecordScrollListener(RecordActivity activity) {
        owner = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * More records load only once scrolling has stopped.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE)
            RecordActivity.loadMore(owner);
    }
}

/*
 * Handles a pick in the tag popup: choosing a different tag resets the list and starts loading for
 * that tag, while choosing the current tag only closes the popup.
 */
package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.RecordActivity;

public class RecordTagClickListener implements View.OnClickListener {
    final RecordActivity owner;

    public RecordTagClickListener(RecordActivity activity) {
        owner = activity;
    }

    public void onClick(View v) {
        if (!RecordActivity.getSelectedTag(owner).equals(v.getTag())) {
            RecordActivity.setSelectedTag(owner, (String) v.getTag());
            RecordActivity.setLoading(owner, false);
            // The loading flag is cleared and the old records are dropped before loadMore, so the
            // new load starts from an empty list.
            RecordActivity.clearRecords(owner);
            RecordActivity.loadMore(owner);
        }
        RecordActivity.getTagPopup(owner).hide();
    }
}

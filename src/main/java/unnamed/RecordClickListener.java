/*
 * Holds only its RecordActivity and never uses the clicked view, so every view this listener is
 * attached to opens the same tag popup.
 */
package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.RecordActivity;

public class RecordClickListener implements View.OnClickListener {
    final RecordActivity owner;

    public RecordClickListener(RecordActivity activity) {
        owner = activity;
    }

    /**
     * Forwards every click to RecordActivity.openTagPopup.
     */
    public void onClick(View v) {
        RecordActivity.openTagPopup(owner);
    }
}

package unnamed;

import android.view.View;

import com.alsavex.mydate.activity.RecordActivity;

public class RecordClickListener implements View.OnClickListener {
    final RecordActivity owner;

    public RecordClickListener(RecordActivity activity) {
        owner = activity;
    }

    /**
     * Forwards every click to RecordActivity.addRecord.
     */
    public void onClick(View v) {
        RecordActivity.addRecord(owner);
    }
}

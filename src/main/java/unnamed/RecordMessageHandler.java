/*
 * Handler for which message 1 reloads the activity's records and then tells the record adapter the
 * data changed; other messages do nothing here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alsavex.mydate.activity.RecordActivity;

public class RecordMessageHandler extends Handler {
    final RecordActivity owner;

    public RecordMessageHandler(RecordActivity activity) {
        owner = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Records reload before notifyDataSetChanged so the list redraws from the new data.
            RecordActivity.loadRecords(owner);
            RecordActivity.getRecordAdapter(owner).notifyDataSetChanged();
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }
}

package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.menstrualtreasurebox.hhm.R;
import com.alsavex.mydate.activity.SettingActivity;

public class UnitToggleListener implements View.OnClickListener {
    final SettingActivity owner;

    public UnitToggleListener(SettingActivity activity) {
        owner = activity;
    }

    public void onClick(View v) {
        String reserve = SettingActivity.getDateQuery(owner).getReserve();
        SettingActivity.getSettings(owner).setReserveText(reserve);
        String s = SettingActivity.getSettings(owner).getTemperatureUnit();
        Log.d("wh", "BMT_UNIT: " + s);
        String txt = owner.getString(R.string.setting_bmt_unit);
        // switch the temperature unit between Fahrenheit and Celsius
        if (s.equals("\260F")) {
            txt = txt.replace("X", owner.getString(R.string.setting_bmt_ct));
            s = "\260C";
        } else if (s.equals("\260C")) {
            txt = txt.replace("X", owner.getString(R.string.setting_bmt_ft));
            s = "\260F";
        }
        // The toggled unit goes into the "sbu" tag; the whole reserve text that comes back is saved.
        s = SettingActivity.getTaggedText(owner).setTagValue("sbu", s);
        SettingActivity.getDateQuery(owner).updateReserve(s);
        ((TextView) v).setText(txt);
    }
}

/*
 * List adapter over CycleRecord items. Each row shows the record's startp text with its stored
 * tags turned into readable labels, converts a temperature when the unit is \260C, and is numbered
 * from 1.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.menstrualtreasurebox.hhm.R;

import java.util.ArrayList;

public class ScheduleListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items = new ArrayList();
    /**
     * The default "F" never equals "\260C", so no conversion happens until setUnit is given that
     * value.
     */
    private String unit = "F";

    public ScheduleListAdapter(Context c) {
        context = c;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setItems(ArrayList list) {
        items = list;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String text = ((CycleRecord) items.get(position)).getStartp();
        String tags[] = MenuConstants.menuTags;
        // The last two tags of MenuConstants.menuTags are left as they are.
        int length = tags.length - 2;
        // replace the stored tags with their readable labels
        for (int i = 0; i < length; i++) {
            String tag = tags[i];
            // Re-evaluated on each pass against the partly replaced text, so labels get the
            // separator only while an unreplaced !no! or !bt! remains.
            String suffix = text.contains("!no!") || text.contains("!bt!") ? "\uFF1A" : "";
            text = text.replace(tag, " " + context.getString(MenuConstants.menuTextIds[i]) + " "
                    + suffix);
            // Runs only on passes before the !bt! tag itself is replaced. For example,
            // "!bt!98.6\260F" parses 98.6 and swaps exactly the text 98.6\260F, after which later
            // passes find nothing to match.
            if (unit.equals("\260C") && text.contains("!bt!")) {
                float temperature = Float.parseFloat(text.split("!bt!")[1].replace("\260F", "")
                        .replace("\260C", ""));
                text = text.replace(temperature + "\260F", DensityUtil.fahrenheitToCelsius(temperature)
                        + "\260C");
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.list_item, null);
        TextView listText = layout.findViewById(R.id.list_text);
        listText.setText((position + 1) + ". " + text);
        return layout;
    }
}

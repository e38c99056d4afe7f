/*
 * Callback a DateCell uses to report that it was tapped.
 */
package unnamed;

import com.alsavex.mydate.view.DateCell;

public interface DateCellListener {
	
	void onCellClick(DateCell date);
}

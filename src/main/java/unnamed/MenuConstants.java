/*
 * Parallel arrays for the day menu: the label at each index pairs with the record tag at the same
 * index. The last two delete entries carry no tag.
 */
package unnamed;

import com.menstrualtreasurebox.hhm.R;

public class MenuConstants{

	public static final int menuTextIds[] = new int[] {R.string.attrMenuListStart ,R.string.attrMenuListEnd ,R.string.attrMenuListDoSex,
 		R.string.attrMenuListMedicine ,R.string.attrMenuListBmt,R.string.attrMenuListRemark ,R.string.attrMenuListDel ,R.string.attrMenuListDelAll };
	public static final String menuTags[] = new String[]{"!sp!","!ep!","!dp!","!mp!","!bt!","!no!","",""};
}

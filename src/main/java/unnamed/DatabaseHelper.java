package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 *<p>数据库管理工具实现</p>
 *<p>基于SQLite的数据管理实现
 *<p>使用默认用户名为 default_user="default_user"
 */

public class DatabaseHelper extends TableHelper
{
	/**使用默认用户名 default_user*/
	private String userName="default_user";
	
	/**
	 * 构造函数
	 * @param context Content 对象
	 */
	public DatabaseHelper(Context context )
	{
		super(context);
		// The table name is set after the parent constructor runs, and every row lives under the
		// default user.
		setTableName(userName);
	}
	
	/**
	 * 插入一行数据,如果已有相同startp，则更新
	 * @param db 			一个 SQLiteDatabase对象
	 * @param startp		月经记录文本标识
	 * @param reserver		预留文本
	 * @return				operate ok return 大于0的数，if startp is already exits in ,return 0
	 */
	public long insertRecord(SQLiteDatabase db, String startp,long days, String reserver)
	{
		// Matching uses only the first 14 characters, so a row with the same prefix is updated
		// rather than duplicated, and 0 is returned.
		boolean havedata=hasRecordOn(db, startp);
		if(havedata)
		{
			updateRecord(db, startp, reserver);
		}else
		{
			String otherp = "";
			// A start marker and an end marker with the same prefix cannot coexist. If the
			// counterpart exists, nothing is inserted and 0 is returned.
			if(startp.contains("!ep!")) {
				// 结束记录
				otherp = startp.replace("!ep!", "!sp!");
				if(hasRecordOn(db, otherp)) {
					return 0;
				}
			}
			if(startp.contains("!sp!")) {
				otherp = startp.replace("!sp!", "!ep!");
				if(hasRecordOn(db, otherp)) {
					return 0;
				}
			}
			
		    HashMap values = new HashMap();
		    values.put("startp", startp);
		    values.put("days", days);
		    values.put("reserve",reserver);
			return insert(db, values);
		}
		return 0;
	}
	
	/**
	 * 根据startp 的前12位计算days后插入
	 * @param db 			一个 SQLiteDatabase对象
	 * @param startp		月经记录文本标识
	 * @param reserver		预留文本
	 * @return				operate ok return 大于0的数，if startp is already exits in ,return 0
	 */
	public long insertRecordAt(SQLiteDatabase db, String startp, String reserver)
	{
		// The day number is taken from the first 12 characters of startp.
		long days = DateUtils.dateToDayNumber(startp.substring( 0, 12));
		return this.insertRecord( db,  startp, days,  reserver);
	}
	
	/**
	 * 
	 * @param db 			一个 SQLiteDatabase对象
	 * @param whereClause					建立查询条件
	 * @param whereArgs					条件数值
	 * @param orderBy						排序
	 * @param limit						限制条数
	 */
	public Cursor queryRecords(SQLiteDatabase db,String whereClause, String[] whereArgs, String orderBy,String limit) {
		return query(db,null,whereClause, whereArgs, orderBy, limit);
	}
	
	/**
	 * 初始化 !prefs! 配置行，只有在建立数据库时执行。
	 *
	 * @param db
	 */
	public void initPrefsRow(SQLiteDatabase db) {
		// This text is shorter than 14 characters, so hasRecordOn reports false and the row is
		// always inserted.
		insertRecord(db, "!prefs!", 0, "");
	}
	
	/**
	 * 检查数据库中是否已经有指定startp的记录
	 * @param db 			一个 SQLiteDatabase对象
	 * @param startp		月经记录开始标识
	 * @return				true存在，false没有该记录
	 */
	public boolean hasRecordOn(SQLiteDatabase db, String startp)
	{
		// Texts shorter than 14 characters never count as present.
		if(startp.length()<14)
		{
			return false;
		}
		startp=startp.substring(0, 14);
		
		Cursor cursor=query(db,null, "startp LIKE ?", new String[]{startp+"%"}, null, null);
		int count=cursor.getCount();
		cursor.close();
		if(count>0)
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * 更新RESERVE的数据
	 * @param db 			一个 SQLiteDatabase对象
	 * @param reserver		预留文本
	 * @return				更新的记录条数
	 */
	public int updateReserve(SQLiteDatabase db,String reserver)
	{
		String whereClause = "id = ?";
		String[] whereArgs = {"1"};
		HashMap values=new HashMap();
		values.put("reserve", reserver);
		return update( db, values,whereClause, whereArgs);
	}
	
	/**
	 * 更新startp 数据
	 * @param db 			一个 SQLiteDatabase对象
	 * @param newp			月经记录文本标识
	 * @param reserver		预留文本
	 * @return				更新的记录条数，startp 长度不足14时返回0
	 */
	public int updateRecord(SQLiteDatabase db,String newp,String reserver)
	{
		// Every row sharing the 14-character prefix receives the full new startp and reserve.
		if(newp.length()<14)
		{
			return 0;
		}
		String datap=newp.substring(0, 14);
		String whereClause = "startp LIKE ?";
		HashMap values=new HashMap();
		values.put("startp", newp);
		values.put("reserve",reserver);
		return update(db, values, whereClause, new String[]{datap+"%"});
	}
	
	
	/**
	 * select count(*) as c from tablename where whereClause
	 * @param db			数据库操作对象
	 * @param whereClause	查询条件
	 * @param whereArgs		条件数值
	 * @return 				满足条件的记录条数
	 */
	public int countRows( SQLiteDatabase db,String whereClause, String[] whereArgs)
	{
        String[] columns = new String[] { "count(*) as c" };
        Cursor cursor= query(db,columns, whereClause, whereArgs, null, null);
        // count(*) always returns exactly one row, so this move succeeds.
        cursor.moveToNext();
        String ret= cursor.getString(cursor.getColumnIndex("c"));
        cursor.close();
        return Integer.valueOf(ret);
	}
	
	/**
	 * 将 startp 中含 !sp! 的记录全部删除
	 * @param db			数据库操作对象
	 */
	public void deleteStartRecords(SQLiteDatabase db)
	{
		// Deletes every row whose startp contains "!sp!" anywhere.
		delete(db,"startp Like ?",new String[]{"%!sp!%"});
	}
   
	/**
	 * 根据时间删除记录
	 * @param db			数据库操作对象
	 * @param likeTime		startp 的前缀
	 */
	public void deleteRecordsLike(SQLiteDatabase db,String likeTime)
	{
		delete(db,"startp LIKE ?",new String[]{likeTime+"%"});
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The parent must create the table before the prefs row can be inserted.
		super.onCreate(db);
		initPrefsRow(db);
	}


}

/*
 * SQLiteOpenHelper wrapper that sends insert, update, query and delete to one table, whose name
 * defaults to default_user and can be changed with setTableName. Map parameters become
 * ContentValues, with every value stored as its toString text. onCreate builds the id, startp,
 * days and reserve table, and onUpgrade does nothing, so a version bump keeps the old schema.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;

public class TableHelper extends SQLiteOpenHelper {
    private String tableName;

    public TableHelper(Context context) {
        // Defaults to the database file mydateDB at version 1.
        this(context, "mydateDB", 1);
    }

    public TableHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public TableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        // onCreate reads this field, so a different table name must be set before the database is
        // first opened if that table is to be the one created.
        tableName = "default_user";
    }

    public int update(SQLiteDatabase db, HashMap params, String where, String whereArgs[]) {
        ContentValues values = toContentValues(params);
        return db.update(tableName, values, where, whereArgs);
    }

    public long insert(SQLiteDatabase db, HashMap params) {
        ContentValues values = toContentValues(params);
        return db.insert(tableName, null, values);
    }

    public ContentValues toContentValues(HashMap params) {
        Iterator iterator = params.keySet().iterator();
        ContentValues values = new ContentValues();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // Each value becomes text, for example an Integer 5 is stored as "5".
            values.put(key, params.get(key).toString());
        }

        return values;
    }

    public Cursor query(SQLiteDatabase db, String columns[], String where, String whereArgs[],
            String sort, String limit) {
        return db.query(tableName, columns, where, whereArgs, null, null, sort, limit);
    }

    public void delete(SQLiteDatabase db, String where, String whereArgs[]) {
        db.delete(tableName, where, whereArgs);
    }

    public void setTableName(String name) {
        tableName = name;
    }

    public void onCreate(SQLiteDatabase db) {
        String sql = "create table " + tableName
                + "(id integer primary key autoincrement, startp text, days integer, reserve text)";
        db.execSQL(sql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Keeps the latest shared game data in a local SQLite database named PSShareData.db, at schema
 * version 2, with a single table. saveData keeps one row with id 37, inserting it when the table
 * is empty and updating it otherwise. An upgrade from any older version drops the table and
 * recreates it, so stored data is lost.
 */
package app.datasharing;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class SharedDataHelper extends SQLiteOpenHelper {
    public SharedDataHelper(Context context) {
        super(context, "PSShareData.db", (SQLiteDatabase.CursorFactory) null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("create table sharedData (id int, allGamesData text, lastUpdate int8, crossGameProgress text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS sharedData");
        database.execSQL("create table sharedData (id int, allGamesData text, lastUpdate int8, crossGameProgress text)");
    }

    /**
     * The row count is read through the readable database before the write. The update matches
     * only id 37, so if other rows exist without that id, nothing is changed. Values go into id,
     * allGamesData, lastUpdate and crossGameProgress, matching the column names created in
     * onCreate.
     */
    public final void saveData(long lastUpdate, final String allGamesData, final String crossGameProgress) {
        Log.i("cryptogram", "this is sql insert");
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", (Integer) 37);
        contentValues.put("allGamesData", allGamesData);
        contentValues.put("lastUpdate", Long.valueOf(lastUpdate));
        contentValues.put("crossGameProgress", crossGameProgress);
        int queryNumEntries = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "sharedData");
        if (queryNumEntries == 0) {
            writableDatabase.insert("sharedData", (String) null, contentValues);
        } else {
            writableDatabase.update("sharedData", contentValues, "id = ? ", new String[]{Integer.toString(37)});
        }
    }
}

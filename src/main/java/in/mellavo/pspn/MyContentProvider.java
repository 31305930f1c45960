/*
 * Read-only provider over the sharedData table: onCreate builds a SharedDataHelper, and query
 * returns the row whose id equals the first selection argument. delete, getType, insert and update
 * all throw UnsupportedOperationException.
 */
package in.mellavo.pspn;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.datasharing.SharedDataHelper;

public class MyContentProvider extends ContentProvider {
   public SharedDataHelper dbHelper;

   @Override
   public final int delete(Uri uri, String selection, String[] selectionArgs) {
      throw new UnsupportedOperationException("Not yet implemented");
   }

   @Override
   public final String getType(Uri uri) {
      throw new UnsupportedOperationException("Not yet implemented");
   }

   @Override
   public final Uri insert(Uri uri, ContentValues values) {
      throw new UnsupportedOperationException("Not yet implemented");
   }

   @Override
   public final boolean onCreate() {
      MyContentProvider provider = this;
      Context context = this.getContext();
      SharedDataHelper helper = new SharedDataHelper(context);
      // query reads dbHelper, which is set only here.
      provider.dbHelper = helper;
      return true;
   }

   @Override
   public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      SQLiteOpenHelper helper = this.dbHelper;
      // The uri, projection, selection and sortOrder are ignored; only selectionArgs[0] counts. A
      // value of "007" is parsed and formatted back as 7, and a non-numeric value throws
      // NumberFormatException before any query runs.
      int id = Integer.parseInt(selectionArgs[0]);
      return helper.getReadableDatabase().rawQuery("select * from sharedData where id=" + Integer.toString(id), null);
   }

   @Override
   public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      throw new UnsupportedOperationException("Not yet implemented");
   }
}

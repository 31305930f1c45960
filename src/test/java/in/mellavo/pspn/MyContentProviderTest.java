/*
 * Checks MyContentProvider as a sister game would reach it. A row written by SharedDataHelper is
 * queried through a ContentResolver on the sharedData path, with the id passed in selectionArgs. A
 * matching id yields one row with both saved columns and another id yields none. A non-numeric id
 * throws NumberFormatException, and insert is unsupported.
 */
package in.mellavo.pspn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.datasharing.SharedDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyContentProviderTest {
    private static final String AUTHORITY = "in.mellavo.cryptogram.PROVIDER";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/sharedData");

    @Test
    public void sisterGameReadsTheSharedRowById() {
        SharedDataHelper helper = new SharedDataHelper(RuntimeEnvironment.getApplication());
        // Only this one row is written; the queries below find it with selection argument 37 and
        // not with 9.
        helper.saveData(5L, "{\"coins\":7}", "{\"level\":2}");
        helper.close();
        Robolectric.setupContentProvider(MyContentProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // The id is passed only in selectionArgs, with null projection, selection and sort order.
        try (Cursor cursor = resolver.query(URI, null, null, new String[]{"37"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("{\"coins\":7}", cursor.getString(cursor.getColumnIndexOrThrow("allGamesData")));
            assertEquals("{\"level\":2}", cursor.getString(cursor.getColumnIndexOrThrow("crossGameProgress")));
        }
        try (Cursor other = resolver.query(URI, null, null, new String[]{"9"}, null)) {
            assertEquals(0, other.getCount());
        }
    }

    @Test
    public void anIdThatIsNotANumberIsRefusedAndWritesAreUnsupported() {
        MyContentProvider provider = Robolectric.setupContentProvider(MyContentProvider.class, AUTHORITY);
        // The argument is parsed as a number before any lookup, so extra text after the digits
        // fails with NumberFormatException instead of reaching the query.
        assertThrows(NumberFormatException.class, () -> provider.query(URI, null, null, new String[]{"37 or 1=1"}, null));
        assertThrows(UnsupportedOperationException.class, () -> provider.insert(URI, null));
    }
}

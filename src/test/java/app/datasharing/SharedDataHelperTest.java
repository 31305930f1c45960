/*
 * Saves twice through SharedDataHelper, then reads the sharedData table with raw SQL to check that
 * the second save replaced the single row instead of adding another.
 */
package app.datasharing;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SharedDataHelperTest {
    @Test
    public void savingTwiceKeepsOneRowWithTheLatestData() {
        // The helper is closed in the finally block, so a failed assertion does not leave the
        // database open.
        SharedDataHelper helper = new SharedDataHelper(RuntimeEnvironment.getApplication());
        helper.saveData(1L, "{\"coins\":1}", "{}");
        helper.saveData(2L, "{\"coins\":2}", "{\"level\":3}");
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select id, allGamesData, lastUpdate, crossGameProgress from sharedData", null)) {
            // One row after two saves.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The row id is 37, not either value passed as the first argument.
            assertEquals(37, cursor.getInt(0));
            assertEquals("{\"coins\":2}", cursor.getString(1));
            // lastUpdate holds the first argument of the latest save.
            assertEquals(2L, cursor.getLong(2));
            assertEquals("{\"level\":3}", cursor.getString(3));
        } finally {
            helper.close();
        }
    }
}

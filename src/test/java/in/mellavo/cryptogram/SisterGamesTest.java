/*
 * Installs a sister package in Robolectric's package manager and checks that Dart's channel calls
 * report only installed bundles. getInstalledApps takes comma lists, and areAnyOfTheAppsAvailable
 * takes a '^' list.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import org.junit.Test;

/** Cross-game calls: sister games are found by package name. */
public class SisterGamesTest extends LaunchedApp {
    @Test
    public void sisterGamesAreFoundByPackage() throws Exception {
        PackageInfo sister = new PackageInfo();
        sister.packageName = "in.mellavo.wordtrip";
        sister.applicationInfo = new android.content.pm.ApplicationInfo();
        sister.applicationInfo.packageName = sister.packageName;
        // Only the second bundle in the lists below is installed, so every check depends on this
        // package alone.
        shadowOf(activity.getPackageManager()).installPackage(sister);

        // The reply "[2]" is the game id at the same position as the one installed bundle; the
        // missing first bundle's id 1 is left out.
        assertEquals("[2]", dart.call("getInstalledApps", "{\"bundleIds\":\"in.tripeaks.solitaire,in.mellavo.wordtrip\",\"gameIds\":\"1,2\"}"));
        assertEquals("true", dart.call("areAnyOfTheAppsAvailable", "{\"listOfApps\":\"in.tripeaks.solitaire^in.mellavo.wordtrip\"}"));
        assertEquals("false", dart.call("areAnyOfTheAppsAvailable", "{\"listOfApps\":\"in.tripeaks.solitaire\"}"));
    }
}

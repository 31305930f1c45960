package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Cross-game data: Dart saves this game's data, then reads the newest data of the listed games back. One launch of the app through the start. */
@RunWith(RobolectricTestRunner.class)
public class SharedDataTest {
    private final DartSide dart = new DartSide();

    @Before
    public void launch() throws Exception {
        dart.launch();
    }

    @Test
    public void savedDataComesBackToDartFromTheGamesProvider() throws Exception {
        dart.call("dartChannelInitialized", "{}");
        String allGamesData = "37:1:2:3:4:5:0123456789abcdef0123456789abcdef";
        assertEquals("null", dart.call("shareDataBetweenGames",
                "{\"allGamesData\":\"" + allGamesData + "\",\"crossGameProgress\":\"level9\"}"));
        // The sister game's query is this game's own provider here.
        assertEquals("null", dart.call("gettingSharedData",
                "{\"androidBundleIds\":\"in.mellavo.cryptogram\",\"androidGameIds\":\"37\"}"));
        for (int i = 0; i < 250 && !dart.sent("processSharedData"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(dart.sent("processSharedData"));
        assertTrue(dart.sent("\\\"game_id\\\":37"));
        assertTrue(dart.sent("level9"));
    }
}

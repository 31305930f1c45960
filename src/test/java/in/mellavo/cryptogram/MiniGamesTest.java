package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mini-games' calls: their events go back to Dart. One launch of the app through the start. */
@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {
    private final DartSide dart = new DartSide();
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = dart.launch();
    }

    @Test
    public void miniGameEventsAreForwardedToDart() throws Exception {
        dart.call("dartChannelInitialized", "{}");
        assertEquals("true", dart.call("WordSearch", "{\"a\":\"objectRevealed\",\"score\":12,\"objectIndex\":3}"));
        assertTrue(dart.sent("\"score\":12") && dart.sent("\"objectIndex\":3"));
        assertEquals("true", dart.call("PSContent", "{\"a\":\"closeGame\"}"));
    }
}

/*
 * After Dart's channel is up, sends a WordSearch event and a PSContent closeGame, and checks that
 * the event's score and index reach Dart.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mini-games' calls: their events go back to Dart. */
public class MiniGamesTest extends LaunchedApp {
    @Test
    public void miniGameEventsAreForwardedToDart() throws Exception {
        dart.call("dartChannelInitialized", "{}");
        assertEquals("true", dart.call("WordSearch", "{\"a\":\"objectRevealed\",\"score\":12,\"objectIndex\":3}"));
        assertTrue(dart.sent("\"score\":12") && dart.sent("\"objectIndex\":3"));
        assertEquals("true", dart.call("PSContent", "{\"a\":\"closeGame\"}"));
    }
}

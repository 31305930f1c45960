/*
 * Launches the app once before the single test and drives the facebook method through DartSide,
 * checking both the direct replies and the messages the app pushes back to Dart. The order
 * matters. Login is cancelled while no token exists. A token is then installed by hand so the
 * logged-in paths have one. Logout comes last and clears it, so the final isLoggedIn reads false
 * again.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import java.util.Arrays;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's Facebook calls on the real Facebook SDK: login, token, events, logout. One launch of the app through the start. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private final DartSide dart = new DartSide();
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = dart.launch();
    }

    @Test
    public void facebookCallsReachTheSdkAndAnswerDart() throws Exception {
        // This is sent first, because pushes to Dart are held until it arrives (see
        // LifecycleTest), and the sent checks below depend on those pushes.
        dart.call("dartChannelInitialized", "{}");
        assertEquals("false", dart.call("facebook", "{\"a\":\"isLoggedIn\"}"));

        // Login opens Facebook's activity; a cancelled login goes back to Dart as failed.
        assertEquals("true", dart.call("facebook", "{\"a\":\"login\",\"p\":\"email,public_profile\"}"));
        // Login does more than reply: it starts an activity for result, which is taken here from
        // the shadow so a result can be fed back.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // A cancelled result with no data intent is the path that reports success -1 to Dart.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(dart.sent("\"type\":\"login\""));
        assertTrue(dart.sent("\"success\":-1"));

        // The token is built by hand with one permission and an expiry 3,600,000 ms (one hour)
        // ahead, so the SDK treats it as current. refreshToken then echoes its token string and
        // permission in the message checked below.
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", FacebookSdk.getApplicationId(), "user-1",
                Arrays.asList("email"), null, null, null, new Date(System.currentTimeMillis() + 3_600_000L), null, null));
        assertEquals("true", dart.call("facebook", "{\"a\":\"isLoggedIn\"}"));
        assertEquals("true", dart.call("facebook", "{\"a\":\"refreshToken\"}"));
        assertTrue(dart.sent("{\"type\":\"refreshToken\",\"accessToken\":\"token-1\",\"permissions\":\"email\",\"route\":\"facebook\"}"));

        assertEquals("true", dart.call("facebook", "{\"a\":\"facebookEvent\",\"eventName\":\"level_done\"}"));
        // The arguments take Dart's shapes: rev as a string here, revenue as a JSON number in the
        // next call.
        assertEquals("true", dart.call("facebook", "{\"a\":\"facebookRevenueEvent\",\"eventName\":\"purchase\",\"rev\":\"1.5\"}"));
        assertEquals("true", dart.call("facebook", "{\"a\":\"facebookIaa\",\"revenue\":0.02}"));

        assertEquals("true", dart.call("facebook", "{\"a\":\"logout\"}"));
        // Logout is checked on the SDK itself as well as through Dart's reply.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("false", dart.call("facebook", "{\"a\":\"isLoggedIn\"}"));
    }
}

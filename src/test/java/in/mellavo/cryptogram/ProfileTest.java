/*
 * Sends profile calls after Dart's channel is up and checks that each is answered 1 and forwarded
 * to Dart under short keys; for example, name and email come back as cn and ce. An unknown
 * experiment answers 0.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Dart's profile, privacy, experiment and exception calls. */
public class ProfileTest extends LaunchedApp {
    @Test
    public void profileAndPrivacyCallsGoBackToDart() throws Exception {
        dart.call("dartChannelInitialized", "{}");
        assertEquals("1", dart.call("updateAgeRange", "{\"cmin\":\"18\",\"cmax\":\"24\"}"));
        assertEquals("1", dart.call("updateNameEmail", "{\"name\":\"Ann\",\"email\":\"ann@example.com\"}"));
        assertEquals("1", dart.call("updateChosenCountry", "{\"cc\":\"US\"}"));
        assertTrue(dart.sent("{\"cmin\":\"18\",\"cmax\":\"24\"}"));
        assertTrue(dart.sent("{\"cn\":\"Ann\",\"ce\":\"ann@example.com\"}"));
        assertTrue(dart.sent("{\"cc\":\"US\"}"));
        assertEquals("0", dart.call("experiment", "{\"name\":\"unknown_experiment\"}"));
        // The stack trace follows Dart's frame format: a frame index, then the member, then the
        // file with line and column.
        assertEquals("1", dart.call("logFlutterException", "{\"e\":\"boom\",\"s\":\"#0 Foo.bar (package:x/y.dart:10:5)\"}"));
    }
}

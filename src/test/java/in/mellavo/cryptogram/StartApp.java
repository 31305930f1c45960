package in.mellavo.cryptogram;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B -q test -Dtest=StartApp -Dcalls=examples/calls.txt` launches the app under
 * Robolectric and does Dart's part. Each line of the calls file (or of standard input with
 * -Dcalls=-) is `channel method json-arguments`; '#' starts a comment. It prints each reply and
 * each message the app sends back to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "-");
        DartSide dart = new DartSide();
        // The start's device has the app-install service installed.
        DartSide.installIgniteService();
        dart.launch();
        flush(dart);
        try (Reader in = "-".equals(calls) ? new InputStreamReader(System.in) : new FileReader(calls);
             BufferedReader lines = new BufferedReader(in)) {
            for (String line; (line = lines.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                String reply = dart.call(parts[0], parts[1], parts.length > 2 ? parts[2] : null);
                System.out.println("reply " + parts[1] + ": " + reply);
                flush(dart);
            }
        }
    }

    private static void flush(DartSide dart) {
        synchronized (dart.messages) {
            for (String message : dart.messages) {
                System.out.println("message " + message);
            }
            dart.messages.clear();
        }
    }
}

// Stand-in for a bundled SDK's report sender (the kind-switch DispatchRunnable's cases 7 to 9), non-public and not served by the registry, under the app's renamed name; called members only.
package reporting;

import records.CrashesData;
import records.PayloadBuilder;

/** Sends a built report; the stand-in sends nothing. */
public class ApsSender {
    public void send(PayloadBuilder payload, CrashesData data) {
    }
}

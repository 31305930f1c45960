// Stand-in for what a bundled SDK's report is sent with (the kind-switch DispatchRunnable's cases 7 to 9), non-public and not served by the registry, under the app's renamed name; the app only names the type.
package records;

public class CrashesData {
}

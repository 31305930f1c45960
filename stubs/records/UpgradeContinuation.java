// Stand-in for a part of a bundled SDK's report message (the kind-switch DispatchRunnable's case 8), non-public and not served by the registry, under the app's renamed name; the app only names the type.
package records;

public class UpgradeContinuation {
}

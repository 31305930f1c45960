// Stand-in for a bundled SDK's report message (the kind-switch DispatchRunnable's cases 7 to 9), non-public and not served by the registry, under the app's renamed name; called members only.
package records;

public final class ErrorLogLambda {
    public static PayloadBuilder newBuilder() {
        return new PayloadBuilder();
    }
}

// Stand-in for a bundled SDK's report message builder (the kind-switch DispatchRunnable's cases 7 to 9), non-public and not served by the registry, under the app's renamed name; called members only.
package records;

/** Holds the one part a report carries. */
public class PayloadBuilder {
    public Object part;

    public PayloadBuilder setTimedRecord(TimedRecord record) {
        part = record;
        return this;
    }

    public PayloadBuilder setUpgradeContinuation(UpgradeContinuation continuation) {
        part = continuation;
        return this;
    }

    public PayloadBuilder setSuccessResult(SuccessResult result) {
        part = result;
        return this;
    }
}

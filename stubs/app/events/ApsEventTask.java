// Stand-in for a bundled library's non-public analytics event (a video decoder released, a video codec error),
// under the app's renamed name (no served jar has it); called members only.
package app.events;

/** Tells an analytics listener of one event: its time, its value and which event it is. */
public final class ApsEventTask {
    public final Object eventTime;
    public final Object value;
    public final int kind;

    public ApsEventTask(Object eventTime, Object value, int kind) {
        this.eventTime = eventTime;
        this.value = value;
        this.kind = kind;
    }
}

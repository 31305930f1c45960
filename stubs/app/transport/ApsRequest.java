// Stand-in for a bundled library's non-public request, under the app's renamed name (no served jar has it);
// called members only.
package app.transport;

/** A request waiting to be sent: its parameters and the callback its answer goes to. */
public final class ApsRequest {
    public final Object params;
    public final Object callback;

    public ApsRequest(Object params, Object callback) {
        this.params = params;
        this.callback = callback;
    }
}

// Stand-in for a bundled library's non-public request sender, under the app's renamed name (no served jar
// has it); called members only.
package app.transport;

/** Sends a request's parameters; the stand-in sends nothing, so the callback is not called. */
public class ApsSender {
    public void send(Object params, Object callback) {
    }
}

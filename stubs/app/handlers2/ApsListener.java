// Stand-in for a bundled library's non-public listener of a count, under the app's renamed name (no served
// jar has it); called members only.
package app.handlers2;

/** Hears a counter's count. */
public interface ApsListener {
    void onCountReceived(int count);
}

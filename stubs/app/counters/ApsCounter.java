// Stand-in for a bundled library's non-public counter, under the app's renamed name (no served jar has it);
// called members only.
package app.counters;

/** Counts what was handed to it; the stand-in is handed nothing. */
public class ApsCounter {
    public int count() {
        return 0;
    }
}

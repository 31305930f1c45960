// Stand-in for a bundled library's non-public player event (the video size changed), under the app's renamed
// name (no served jar has it); called members only.
package app.results;

import app.adapters.ApsCallback;

/** Tells a player listener the new video size. */
public final class ApsResult {
    public final ApsCallback size;

    public ApsResult(ApsCallback size) {
        this.size = size;
    }
}

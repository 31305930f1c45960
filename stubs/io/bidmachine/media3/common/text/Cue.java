// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common.text;

import android.os.Bundle;

/** One subtitle cue. */
public final class Cue {
    /** The cue as a bundle that may be serialized; the stand-in's cues carry nothing. */
    public Bundle toSerializableBundle() {
        return new Bundle();
    }
}

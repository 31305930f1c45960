// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

import io.bidmachine.media3.extractor.Extractor;

/** Runs the bundled extractors for progressive media. */
public final class BundledExtractorsAdapter {
    /** The name of extractor, as the adapter lists the extractors it tried. */
    public static Object a(Extractor extractor) {
        return extractor.getClass().getSimpleName();
    }
}

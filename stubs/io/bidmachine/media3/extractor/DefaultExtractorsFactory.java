// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.extractor;

import java.lang.reflect.Constructor;

/** Makes the extractors for each container format. */
public final class DefaultExtractorsFactory {
    /** The constructor of one extension extractor; no extension is bundled with the stand-in, so null. */
    public static Constructor b() {
        return null;
    }

    /** The constructor of the other extension extractor; no extension is bundled with the stand-in, so null. */
    public static Constructor c() {
        return null;
    }
}

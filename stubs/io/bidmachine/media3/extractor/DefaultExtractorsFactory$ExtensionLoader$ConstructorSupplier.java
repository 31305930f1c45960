// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.extractor;

import java.lang.reflect.Constructor;

/**
 * Gives the constructor of an extension extractor (compiled as a nested type of
 * DefaultExtractorsFactory; named here as the bundled code names it).
 */
public interface DefaultExtractorsFactory$ExtensionLoader$ConstructorSupplier {
    Constructor getConstructor();
}

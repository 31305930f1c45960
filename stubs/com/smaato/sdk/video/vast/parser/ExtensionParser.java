// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.video.vast.model.Extension;
import java.util.List;

public final class ExtensionParser {
    /** Collects the errors of a parsed extension part into the list. */
    public static void c(Extension.Builder builder, List<Object> errors, ParseResult<Extension> result) {
        errors.addAll(result.errors);
    }
}

// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.video.vast.model.Icon;
import java.util.List;

public final class IconParser {
    /** Collects the errors of a parsed icon part into the list. */
    public static void f(Icon.Builder builder, List<Object> errors, ParseResult<Icon> result) {
        errors.addAll(result.errors);
    }
}

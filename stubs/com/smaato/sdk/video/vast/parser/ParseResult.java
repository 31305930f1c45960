// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.parser;

import java.util.ArrayList;
import java.util.List;

public final class ParseResult<T> {
    public final T value;
    public final List<Exception> errors = new ArrayList<>();

    public ParseResult(T value) {
        this.value = value;
    }
}

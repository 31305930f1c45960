// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.fi;

public final class NonNullConsumerUtils {
    /** Hands the value to the first consumer, then to the second (a null one is skipped). */
    public static <T> void a(NonNullConsumer<T> first, NonNullConsumer<T> second, T value) {
        if (first != null) first.accept(value);
        if (second != null) second.accept(value);
    }
}

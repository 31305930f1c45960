// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine.utils.log;

import io.bidmachine.utils.lazy.LazyValue;

public class DefaultLoggerInstance {
    private final String tag;

    public DefaultLoggerInstance(String tag) {
        this.tag = tag;
    }

    /** The message, else the lazy message, else the throwable's text. */
    public String buildMessage(Object source, String message, LazyValue<String> lazyMessage, Throwable throwable) {
        if (message != null) {
            return message;
        }
        if (lazyMessage != null) {
            return lazyMessage.get();
        }
        return throwable != null ? String.valueOf(throwable) : "";
    }
}

// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.model;

public final class Icon {
    public static final class Builder {
    }
}

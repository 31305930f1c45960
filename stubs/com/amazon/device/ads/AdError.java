// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.amazon.device.ads;

public final class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

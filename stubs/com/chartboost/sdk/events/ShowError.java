// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.events;

public final class ShowError {
    public enum Code {
        INTERNAL(0), SESSION_NOT_STARTED(1), NO_CACHED_AD(3);

        private final int errorCode;

        Code(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final Code code;

    public ShowError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}

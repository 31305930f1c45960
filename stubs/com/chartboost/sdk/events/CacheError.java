// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.events;

public final class CacheError {
    public enum Code {
        INTERNAL(0), INTERNET_UNAVAILABLE(1), NETWORK_FAILURE(5), NO_AD_FOUND(6), SESSION_NOT_STARTED(7),
        SERVER_ERROR(9);

        private final int errorCode;

        Code(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final Code code;

    public CacheError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CacheError: " + code;
    }
}

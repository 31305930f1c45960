package app.flutter;

/**
 * One message for Dart kept back while the channel was not yet initialized; sent marks it once
 * DayDataSerializer has passed it on.
 */
public final class ResultCallback {
    public String message;
    public boolean sent;
}

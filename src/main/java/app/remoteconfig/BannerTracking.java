/*
 * Mutable holder for two banner flag-and-fraction pairs, which SessionState reads from and writes
 * to JSON.
 */
package app.remoteconfig;

public final class BannerTracking {
    public int requestTrackingFlag;

    public double requestTrackingFraction;

    public int positionTrackingFlag;

    public double positionTrackingFraction;
}

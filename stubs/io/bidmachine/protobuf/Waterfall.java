// Plain stand-in for a protobuf message of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.protobuf;

public final class Waterfall {
    public static final class Configuration {
        public static final class AdUnit {
        }
    }
}

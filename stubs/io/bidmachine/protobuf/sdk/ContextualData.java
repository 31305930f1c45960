// Plain stand-in for a protobuf message of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.protobuf.sdk;

public final class ContextualData {
    public static final class Builder {
    }
}

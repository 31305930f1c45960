// Plain stand-in for a protobuf message of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.protobuf;

import io.bidmachine.protobuf.sdk.Device;

public final class RequestTokenPayload {
    public static final class Builder {
        public Device.Builder deviceData;

        public Builder setDeviceData(Device.Builder deviceData) {
            this.deviceData = deviceData;
            return this;
        }
    }
}

// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class DataSizeBuilder extends GeneratedMessageLite.Builder {
    public DataSizeBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}

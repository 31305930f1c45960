// A plain stand-in for the Moloco SDK's builder of its NameValue protobuf message (the SDK is not
// served by a registry): only what NameValue calls.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class NameValueBuilder extends GeneratedMessageLite.Builder {
    public NameValueBuilder(NameValue defaultInstance) {
        super(defaultInstance);
    }
}

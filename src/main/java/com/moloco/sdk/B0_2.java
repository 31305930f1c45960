/*
 * Lite-message builder that passes the given GeneratedMessageLite to protobuf's base builder and
 * adds nothing of its own.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class B0_2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public B0_2(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}

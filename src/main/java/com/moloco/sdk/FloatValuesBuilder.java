/*
 * Builds FloatValues messages: each setter calls copyOnWrite so that the builder has its own
 * mutable instance, then writes the width or height through FloatValues' static setters.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FloatValuesBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setWidth(float value) {
        copyOnWrite();
        FloatValues.setWidth((FloatValues) this.instance, value);
    }

    public final void setHeight(float value) {
        copyOnWrite();
        FloatValues.setHeight((FloatValues) this.instance, value);
    }

    /**
     * The superclass keeps this default instance as the prototype the builder copies from.
     */
    public FloatValuesBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}

// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

/** A width and height message. */
public final class FloatValues extends GeneratedMessageLite {
    private static final FloatValues DEFAULT_INSTANCE = new FloatValues();
    private float width_;
    private float height_;

    public static void setWidth(FloatValues values, float value) {
        values.width_ = value;
    }

    public static void setHeight(FloatValues values, float value) {
        values.height_ = value;
    }

    @Override
    protected Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FloatValues();
            case NEW_BUILDER:
                return new FloatValuesBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException(String.valueOf(invoke));
        }
    }
}

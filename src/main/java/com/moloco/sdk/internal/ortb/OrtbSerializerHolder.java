/*
 * Holds one serializer that kotlin.Lazy builds on first access and then reuses.
 */
package com.moloco.sdk.internal.ortb;

import kotlin.Lazy;

public abstract class OrtbSerializerHolder {
    public final static Lazy serializer = kotlin.LazyKt.lazy(ComplianceWrapper.createSerializer);
}

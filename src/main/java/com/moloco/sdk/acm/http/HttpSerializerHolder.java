/*
 * Holds one serializer that kotlin.Lazy builds on first access and then reuses.
 */
package com.moloco.sdk.acm.http;

import kotlin.Lazy;

public abstract class HttpSerializerHolder {
    public final static Lazy serializer = kotlin.LazyKt.lazy(DayDataSerializer.ObjectHasher);
}

/*
 * Shared static HTTP state: a serializer created on first access, plus a Ktor client and a
 * user-agent string that stay null until assigned.
 */
package com.moloco.sdk.acm.http;

import io.ktor.client.HttpClient;

import kotlin.Lazy;

public abstract class HttpDefaults {
    public static final Lazy serializer = kotlin.LazyKt.lazy(DayDataSerializer.AdUnitDayDataCompanion);

    public static HttpClient client;

    public static String userAgent;
}

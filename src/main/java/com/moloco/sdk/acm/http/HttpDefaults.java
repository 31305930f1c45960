package com.moloco.sdk.acm.http;

import Fb.f;

import kotlin.Lazy;

public abstract class HttpDefaults {
    /**
     * Built on first access and then shared by every later read.
     */
    public static final Lazy serializer = O2.c_2.s(DayDataSerializer.AdUnitDayDataCompanion);

    /**
     * client and userAgent start null, and nothing in this class sets them.
     */
    public static f client;

    public static String userAgent;
}

/*
 * Adapts MfxRequestAdKt.createMfxBidRequest to a four-argument function, casting the arguments in
 * order to String, Integer, Integer and Boolean.
 */
package com.renlarix.sdk;

import com.renlarix.sdk.mfx.MfxRequestAdKt;

import app.functions.FourArgFunction;

public final class c_2 implements FourArgFunction {
    public c_2() {
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return MfxRequestAdKt.createMfxBidRequest((String) p1, (Integer) p2, (Integer) p3, (Boolean) p4);
    }
}

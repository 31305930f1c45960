// Stand-in for an ironSource SDK internal under the app's renamed name (the served AAR has no such class); called members only.
package com.ironsource.sdk.controller;

import com.ironsource.mg;
import kotlin.Unit;

public class v_2 {
    public static Object l(v_2 owner, mg value) {
        return Unit.INSTANCE;
    }
}

// Plain stand-in for an internal class of the ironSource SDK (not served by the registry); called members only.
package com.ironsource.sdk.controller;

import com.ironsource.mg;
import kotlin.Unit;

public class v_2 {
    public static Object l(v_2 owner, mg value) {
        return Unit.INSTANCE;
    }
}

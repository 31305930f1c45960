/*
 * Function object that binds an AdController and a selector, and on invoke passes its single
 * argument to one of four static AdController handlers. Selectors 0 and 2 expect a BaseError; 1
 * and every other value expect a ParsedAdMarkupResponse.
 */
package com.renlarix.sdk;

import com.renlarix.sdk.exception.BaseError;
import com.renlarix.sdk.internal.repository.ParsedAdMarkupResponse;

import app.functions.OneArgFunction;

public final class a_2 implements OneArgFunction {
    public final AdController c;
    public final int b;

    public a_2(AdController controller, int i) {
        this.b = i;
        this.c = controller;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.b;
        AdController adController = this.c;
        // The cast in each branch must match what the caller passes for that selector, or invoke
        // throws ClassCastException.
        switch (i) {
            case 0:
                return AdController.f(adController, (BaseError) arg);
            case 1:
                return AdController.e(adController, (ParsedAdMarkupResponse) arg);
            case 2:
                return AdController.a(adController, (BaseError) arg);
            default:
                return AdController.c(adController, (ParsedAdMarkupResponse) arg);
        }
    }
}

// Plain stand-in for the Smaato SDK's dependency-injection module CoreModuleInterface (not served by a registry); called members only.

package com.smaato.sdk.core.injections;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.framework.SimpleModuleInterface;

/**
 * The module's providers and registration. The stand-in SDK builds none of its objects, so every
 * provider answers null and registration adds nothing.
 */
public class CoreModuleInterface implements SimpleModuleInterface {
    public static Object A(DiConstructor diConstructor) {
        return null;
    }

    public static Object B(DiConstructor diConstructor) {
        return null;
    }

    public static Object C(DiConstructor diConstructor) {
        return null;
    }

    public static Object D(DiConstructor diConstructor) {
        return null;
    }

    public static Object E(DiConstructor diConstructor) {
        return null;
    }

    public static Object F(DiConstructor diConstructor) {
        return null;
    }

    public static Object G(DiConstructor diConstructor) {
        return null;
    }

    public static Object H(DiConstructor diConstructor) {
        return null;
    }

    public static Object I(DiConstructor diConstructor) {
        return null;
    }

    public static Object J(DiConstructor diConstructor) {
        return null;
    }

    public static Object K(DiConstructor diConstructor) {
        return null;
    }

    public static Object L(DiConstructor diConstructor) {
        return null;
    }

    public static Object M(DiConstructor diConstructor) {
        return null;
    }

    public static Object N(DiConstructor diConstructor) {
        return null;
    }

    public static Object P(DiConstructor diConstructor) {
        return null;
    }

    public static Object a(DiConstructor diConstructor) {
        return null;
    }

    public static Object b(DiConstructor diConstructor) {
        return null;
    }

    public static Object c(DiConstructor diConstructor) {
        return null;
    }

    public static Object d(DiConstructor diConstructor) {
        return null;
    }

    public static Object e(DiConstructor diConstructor) {
        return null;
    }

    public static Object f(DiConstructor diConstructor) {
        return null;
    }

    public static Object g(DiConstructor diConstructor) {
        return null;
    }

    public static Object h(DiConstructor diConstructor) {
        return null;
    }

    public static Object i(DiConstructor diConstructor) {
        return null;
    }

    public static Object j(DiConstructor diConstructor) {
        return null;
    }

    public static Object k(DiConstructor diConstructor) {
        return null;
    }

    public static Object l(DiConstructor diConstructor) {
        return null;
    }

    public static Object m(DiConstructor diConstructor) {
        return null;
    }

    public static Object n(DiConstructor diConstructor) {
        return null;
    }

    public static Object q(DiConstructor diConstructor) {
        return null;
    }

    public static Object r(DiConstructor diConstructor) {
        return null;
    }

    public static Object s(DiConstructor diConstructor) {
        return null;
    }

    public static Object t(DiConstructor diConstructor) {
        return null;
    }

    public static Object u(DiConstructor diConstructor) {
        return null;
    }

    public static Object v(DiConstructor diConstructor) {
        return null;
    }

    public static Object x(DiConstructor diConstructor) {
        return null;
    }

    public static Object y(DiConstructor diConstructor) {
        return null;
    }

    public static Object z(DiConstructor diConstructor) {
        return null;
    }

    public static Object O(CoreModuleInterface module, DiConstructor diConstructor) {
        return null;
    }

    public static Object o(CoreModuleInterface module, DiConstructor diConstructor) {
        return null;
    }

    public static Object p(CoreModuleInterface module, DiConstructor diConstructor) {
        return null;
    }

    public static void w(CoreModuleInterface module, DiRegistry diRegistry) {
    }
}

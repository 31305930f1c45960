// Plain stand-in for the Smaato SDK's dependency-injection module MvvmCommonInterface (not served by a registry); called members only.

package com.smaato.sdk.core.mvvm.injections;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.framework.SimpleModuleInterface;

/**
 * The module's providers and registration. The stand-in SDK builds none of its objects, so every
 * provider answers null and registration adds nothing.
 */
public class MvvmCommonInterface implements SimpleModuleInterface {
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

    public static Object g(DiConstructor diConstructor) {
        return null;
    }

    public static Object h(DiConstructor diConstructor) {
        return null;
    }
}

// Plain stand-in for the Smaato SDK's dependency-injection module BannerModuleInterface (not served by a registry); called members only.

package com.smaato.sdk.banner.injections;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.framework.SimpleModuleInterface;

/**
 * The module's providers and registration. The stand-in SDK builds none of its objects, so every
 * provider answers null and registration adds nothing.
 */
public class BannerModuleInterface implements SimpleModuleInterface {
    public static Object a(DiConstructor diConstructor) {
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

    public static Object c(BannerModuleInterface module, DiConstructor diConstructor) {
        return null;
    }

    public static void b(BannerModuleInterface module, DiRegistry diRegistry) {
    }
}

// Plain stand-in for the Smaato SDK's dependency-injection module InterstitialModuleInterface (not served by a registry); called members only.

package com.smaato.sdk.interstitial.injections;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.framework.SimpleModuleInterface;

/**
 * The module's providers and registration. The stand-in SDK builds none of its objects, so every
 * provider answers null and registration adds nothing.
 */
public class InterstitialModuleInterface implements SimpleModuleInterface {
    public static Object c(DiConstructor diConstructor) {
        return null;
    }

    public static Object d(DiConstructor diConstructor) {
        return null;
    }

    public static Object e(DiConstructor diConstructor) {
        return null;
    }

    public static Object a(InterstitialModuleInterface module, DiConstructor diConstructor) {
        return null;
    }

    public static void b(InterstitialModuleInterface module, DiRegistry diRegistry) {
    }
}

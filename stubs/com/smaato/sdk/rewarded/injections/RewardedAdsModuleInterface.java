// Plain stand-in for the Smaato SDK's dependency-injection module RewardedAdsModuleInterface (not served by a registry); called members only.

package com.smaato.sdk.rewarded.injections;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.framework.SimpleModuleInterface;

/**
 * The module's providers and registration. The stand-in SDK builds none of its objects, so every
 * provider answers null and registration adds nothing.
 */
public class RewardedAdsModuleInterface implements SimpleModuleInterface {
    public static Object a(DiConstructor diConstructor) {
        return null;
    }

    public static Object b(DiConstructor diConstructor) {
        return null;
    }

    public static Object d(DiConstructor diConstructor) {
        return null;
    }

    public static Object e(RewardedAdsModuleInterface module, DiConstructor diConstructor) {
        return null;
    }

    public static void c(RewardedAdsModuleInterface module, DiRegistry diRegistry) {
    }
}

// Plain stand-in for the Smaato SDK's dependency-injection module NativeModuleInterface (not served by a registry); called members only.

package com.smaato.sdk.nativead.injections;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.framework.SimpleModuleInterface;

/**
 * The module's providers and registration. The stand-in SDK builds none of its objects, so every
 * provider answers null and registration adds nothing.
 */
public class NativeModuleInterface implements SimpleModuleInterface {
    public static Object f(NativeModuleInterface module, DiConstructor diConstructor) {
        return null;
    }

    public static void b(NativeModuleInterface module, DiRegistry diRegistry) {
    }
}

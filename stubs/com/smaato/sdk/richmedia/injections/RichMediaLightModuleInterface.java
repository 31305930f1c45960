// Plain stand-in for the Smaato SDK's dependency-injection module RichMediaLightModuleInterface (not served by a registry); called members only.

package com.smaato.sdk.richmedia.injections;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.framework.SimpleModuleInterface;

/**
 * The module's providers and registration. The stand-in SDK builds none of its objects, so every
 * provider answers null and registration adds nothing.
 */
public class RichMediaLightModuleInterface implements SimpleModuleInterface {
    public static Object g(DiConstructor diConstructor) {
        return null;
    }

    public static Object j(DiConstructor diConstructor) {
        return null;
    }

    public static Object n(DiConstructor diConstructor) {
        return null;
    }

    public static Object p(DiConstructor diConstructor) {
        return null;
    }

    public static Object t(DiConstructor diConstructor) {
        return null;
    }
}

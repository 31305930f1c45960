package app.reflect;

import java.lang.reflect.AccessibleObject;

import platform.BuildInfo;

/**
 * Version-adaptive accessible object access helper.
 *
 * Resolves the appropriate AccessibleObjectHelper implementation from
 * BuildInfo.sdkInt at class initialization time.
 */
public abstract class AccessibleObjectHelper {

    /**
     * Singleton instance resolved from BuildInfo.sdkInt.
     */
    public static final AccessibleObjectHelper IMPL;

    /**
     * Makes the given accessible object accessible.
     *
     * @param obj the object to make accessible
     */
    public abstract void makeAccessible(AccessibleObject obj);

    static {
        // The implementation is chosen once, when the class loads. SDK levels below 9 get the
        // legacy helper, and 9 and above get the modern one.
        IMPL = BuildInfo.sdkInt < 9 ? new LegacyAccessibleHelper() : new ModernAccessibleHelper();
    }
}

/*
 * Builds a table from LogLevel ordinal to a small case number: DEBUG 1, WARN 2, ERROR 3, and every
 * other level 0.
 */
package ads.mediation2;

import app.download.LogLevel;

public abstract class LogLevelMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[LogLevel.values().length];
        // Each entry sits in its own try, so a constant that is absent at run time leaves only its
        // own slot at 0.
        try {
            LogLevel level = LogLevel.DEBUG;
            iArr[level.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LogLevel level = LogLevel.WARN;
            iArr[level.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            LogLevel level = LogLevel.ERROR;
            iArr[level.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}

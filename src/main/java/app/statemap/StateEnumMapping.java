/*
 * Builds once, at class load, an int array sized to LogoAlignment's constants, with slots 0, 1 and
 * 2 set to 1, 2 and 3 for START, CENTER and END.
 */
package app.statemap;

import app.consent8.LogoAlignment;

// Switch mapping from LogoAlignment ordinals to case indices.

public abstract class StateEnumMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LogoAlignment.values().length];
        // A NoSuchFieldError for a missing constant is caught, leaving that slot at 0.
        try {
            LogoAlignment alignment = LogoAlignment.START;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LogoAlignment alignment = LogoAlignment.CENTER;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LogoAlignment alignment = LogoAlignment.END;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}

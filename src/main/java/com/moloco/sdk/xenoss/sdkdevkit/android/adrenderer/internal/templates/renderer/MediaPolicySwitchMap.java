/*
 * Built once when the class initializes: an int array sized to MediaPolicy.values(), whose unset
 * slots stay 0 and so send MediaPlaybackConfigurator to its default branch.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.MediaPolicy;

// Maps MediaPolicy ordinals to the switch cases used in MediaPlaybackConfigurator.
public abstract class MediaPolicySwitchMap {
    public static final int[] $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$templates$renderer$events$handlers$MediaPolicy;

    static {
        // Length equals the number of MediaPolicy constants, so every ordinal is a valid index.
        int[] switchMap = new int[MediaPolicy.values().length];
        try {
            // Ordinal 1 maps to case 1 (gesture required); ordinal 0 below maps to case 2 (no
            // gesture).
            switchMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$templates$renderer$events$handlers$MediaPolicy = switchMap;
    }
}

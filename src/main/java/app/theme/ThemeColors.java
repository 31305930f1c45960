package app.theme;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Theme-aware color resolution utilities.
 *
 * Helpers for resolving theme attribute colors, determining light/dark
 * color luminance, and blending colors with alpha.
 */
public abstract class ThemeColors {

    /**
     * Resolves a color attribute from the view's theme.
     *
     * @param attr Theme attribute resource
     * @param view Source view
     * @return Color integer
     */
    public static int resolveColor(int attr, View view) {
        Context context = view.getContext();

        // The attribute is looked up in the view's own context, and the view's canonical class
        // name is passed along with it.
        TypedValue colorValue = MaterialAttributes.resolveTypedValueOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());

        int resId = colorValue.resourceId;
        // A nonzero resourceId means the attribute points at a color resource, which must be
        // loaded. Zero means the color value is stored inline in data.
        if (resId != 0) {
            return ContextCompat.getColor(context, resId);
        } else {
            return colorValue.data;
        }
    }

    /**
     * Resolves a color attribute with a fallback default.
     *
     * @param context Context for resolution
     * @param attr Theme attribute
     * @param defaultColor Fallback color
     * @return Resolved color or default
     */
    public static int resolveColorOrDefault(Context context, int attr, int defaultColor) {
        TypedValue value = MaterialAttributes.resolve(context, attr);

        // This stays null when the attribute is not found in the theme, so the caller's default is
        // returned.
        Integer resolved = null;
        if (value != null) {
            int resId = value.resourceId;
            if (resId != 0) {
                resolved = ContextCompat.getColor(context, resId);
            } else {
                resolved = value.data;
            }
        }

        return resolved != null ? resolved : defaultColor;
    }

    /**
     * Determines if a color is perceived as "light": it must not be
     * transparent and its luminance must be above 0.5.
     *
     * @param color Color to check
     * @return true if color is perceived as light
     */
    public static boolean isLightColor(int color) {
        // Only the exact value 0 is rejected here. Other translucent colors are judged by their
        // RGB values, because calculateLuminance ignores alpha.
        if (color == Color.TRANSPARENT) {
            return false;
        }

        // Luminance runs from 0 to 1, and exactly 0.5 counts as not light.
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * Scales the alpha of a color and composites it over a background color.
     *
     * @param alpha Factor applied to the color's alpha
     * @param background Background color
     * @param color Foreground color
     * @return Blended result color
     */
    public static int blendAlpha(float alpha, int background, int color) {
        // For example, a color alpha of 255 with a factor of 0.5 gives round(127.5) = 128.
        int adjustedAlpha = Math.round(Color.alpha(color) * alpha);
        int targetColor = ColorUtils.setAlphaComponent(color, adjustedAlpha);
        return ColorUtils.compositeColors(targetColor, background);
    }
}

/*
 * Wraps banner content in an outer FrameLayout built on the themed context, with one inner
 * FrameLayout that receives the content. The constructor creates and attaches the inner frame.
 * applyBackground then colours it and sizes it according to the fullscreen flag fixed at
 * construction.
 */
package layout;

import theme.UCThemeData;

import android.animation.LayoutTransition;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

public final class BannerContainer extends FrameLayout {
    public final Context context;
    public final FrameLayout container;
    public final Context themedContext;
    public final UCThemeData config;
    public final boolean fullscreen;

    public BannerContainer(Context context, UCThemeData config, ContextThemeWrapper themedContext, boolean fullscreen) {
        super(themedContext);
        this.context = context;
        this.config = config;
        this.themedContext = themedContext;
        this.fullscreen = fullscreen;
        FrameLayout frameLayout = new FrameLayout(themedContext);
        LayoutTransition layoutTransition = new LayoutTransition();
        // Enabling CHANGING animates the inner frame's own bounds when its children resize, not
        // only when children are added or removed.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        frameLayout.setLayoutTransition(layoutTransition);
        addView(frameLayout);
        this.container = frameLayout;
    }

    public final void applyBackground(Integer color) {
        FrameLayout frameLayout = this.container;
        // A null colour keeps the current background, but the tag and layout parameters below are
        // still applied.
        if (color != null) {
            frameLayout.setBackgroundColor(color.intValue());
        }
        if (this.fullscreen) {
            setTag(0);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 0));
        } else {
            setTag(-1);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
    }
}

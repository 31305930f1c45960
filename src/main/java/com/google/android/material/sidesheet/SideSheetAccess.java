package com.google.android.material.sidesheet;

/**
 * The side-sheet sizes that the app's sheet delegates (app.interstitial.AppUtils) read. The
 * app's build reached these package-private members of SideSheetBehavior directly; this library
 * version keeps them package-private, so they are read here, in the library's package.
 */
public final class SideSheetAccess {
    private SideSheetAccess() {
    }

    public static int parentWidth(SideSheetBehavior<?> behavior) {
        return behavior.getParentWidth();
    }

    public static int childWidth(SideSheetBehavior<?> behavior) {
        return behavior.getChildWidth();
    }

    public static int innerMargin(SideSheetBehavior<?> behavior) {
        return behavior.getInnerMargin();
    }

    /** This library version lays a sheet out at the parent's right edge only; a left sheet's inner edge is the parent's left, 0. */
    public static int parentInnerEdge(SideSheetBehavior<?> behavior) {
        return 0;
    }
}

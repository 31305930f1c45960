package androidx.cardview;

public final class R {
    public static final class attr {
    }

    public static final class dimen {
    }

    public static final class color {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] a = new int[]{16843071, 16843072, 2130968773, 2130968774, 2130968775, 2130968777, 2130968778, 2130968779, 2130968957, 2130968958, 2130968960, 2130968961, 2130968963};
    }
}

package platform;

import android.os.Build;

/** The device's Android API level, read once. */
public final class BuildInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private BuildInfo() {
    }
}

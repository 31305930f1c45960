// Plain stand-in for the Vungle SDK's file-backed preferences (not served by a registry): the write
// step the bundled code posts; the stand-in writes no file.
package com.vungle.ads.internal.persistence;

import java.io.Serializable;

public class FilePreferences {
    /** The values last written. */
    public Serializable values;

    /** Writes the values out. */
    public static void a(FilePreferences preferences, Serializable values) {
        preferences.values = values;
    }
}

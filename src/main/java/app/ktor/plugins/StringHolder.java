/*
 * Mutable box for one nullable String, which starts as null.
 */
package app.ktor.plugins;

import org.jetbrains.annotations.Nullable;

public final class StringHolder {
    @Nullable
    public String value;
}

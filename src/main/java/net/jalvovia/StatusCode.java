/*
 * Ktor StringValuesBuilderImpl created with case-insensitive names and the given initial size.
 */
package net.jalvovia;

import io.ktor.util.StringValuesBuilderImpl;

public final class StatusCode extends StringValuesBuilderImpl implements StatusCodeType {
    public StatusCode(int i) {
        super(true, i);
    }
}

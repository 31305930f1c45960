/*
 * Ktor StringValues used for headers, tagged with the STRING_VALUES mode.
 */
package net.jalvovia;

import io.ktor.util.StringValues;

public interface HeadersType extends StringValues {
    ValuesMode HEADERS_MODE = ValuesMode.STRING_VALUES;
}

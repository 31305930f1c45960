/*
 * Gives a ktor StringValuesBuilder the StatusCodeType name without adding members.
 */
package net.jalvovia;

import io.ktor.util.StringValuesBuilder;

public interface StatusCodeType extends StringValuesBuilder {
}

/*
 * Ktor StringValues used for parameters, tagged with the PARAMETERS mode.
 */
package net.jalvovia;

import io.ktor.util.StringValues;

public interface ParametersType extends StringValues {
    ValuesMode PARAMETERS_MODE = ValuesMode.PARAMETERS;
}

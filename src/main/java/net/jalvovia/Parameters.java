/*
 * Ktor StringValuesImpl over a parameter map with case-insensitive names; toString prefixes the
 * entries with "Parameters".
 */
package net.jalvovia;

import java.util.Map;

import io.ktor.util.StringValuesImpl;

public final class Parameters extends StringValuesImpl implements ParametersType {
    @Override
    public String toString() {
        return "Parameters " + entries();
    }

    public Parameters(Map map) {
        super(true, map);
    }
}

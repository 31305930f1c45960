/*
 * Two instances compared by identity, STRING_VALUES and PARAMETERS, tell value modes apart.
 */
package net.jalvovia;

public final class ValuesMode {
    public static final ValuesMode STRING_VALUES = new ValuesMode();
    public static final ValuesMode PARAMETERS = new ValuesMode();
}

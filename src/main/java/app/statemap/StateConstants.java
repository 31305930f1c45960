/*
 * Shared constant giving LogoAlignment.START as the initial alignment.
 */
package app.statemap;

import app.consent8.LogoAlignment;

public abstract class StateConstants {
    public static final LogoAlignment initialState = LogoAlignment.START
    ;
}

// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk;

public enum F0_2 {
    UNKNOWN, MAX, LEVEL_PLAY, UNRECOGNIZED
}

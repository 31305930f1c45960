// Plain stand-in for Google's User Messaging Platform SDK class of this name (not served by a registry), written from the app's callers.
package com.google.android.ump;

/** Why a consent form failed to load or show; the stand-in shows no form, so none is made. */
public class FormError {
}

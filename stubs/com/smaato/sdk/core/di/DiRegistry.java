// Plain stand-in for the Smaato SDK's dependency registry (not served by a registry); called members only.
package com.smaato.sdk.core.di;

/** The registry the modules add their providers to; the stand-in holds nothing. */
public class DiRegistry {
}

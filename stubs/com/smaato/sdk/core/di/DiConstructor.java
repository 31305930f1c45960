// Plain stand-in for the Smaato SDK's dependency container (not served by a registry); called members only.
package com.smaato.sdk.core.di;

/** The container the module providers build from; the stand-in holds nothing. */
public class DiConstructor {
}

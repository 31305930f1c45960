// Plain stand-in for the Smaato SDK class of this name (not served by the registry); called members only.
package com.smaato.sdk.core.mvvm.model.soma;

/** An ad request to the SDK's ad server; the stand-in sends none. */
public class SomaAdRequest {
}

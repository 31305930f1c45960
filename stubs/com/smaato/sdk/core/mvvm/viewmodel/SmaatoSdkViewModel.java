// Plain stand-in for the Smaato SDK's view model (not served by a registry); called members only.
package com.smaato.sdk.core.mvvm.viewmodel;

/** The stand-in shows no ad, so the string its step is handed changes nothing. */
public class SmaatoSdkViewModel {
    public static void b(SmaatoSdkViewModel viewModel, String value) {
    }
}

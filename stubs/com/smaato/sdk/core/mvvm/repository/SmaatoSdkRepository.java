// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.mvvm.repository;

import com.smaato.sdk.core.util.fi.Consumer;
import java.util.List;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class SmaatoSdkRepository {
    public static void l(SmaatoSdkRepository repository, List<?> ads) {
    }

    public static void p(Consumer<?> onError, Throwable error) {
    }

    public static void q(SmaatoSdkRepository repository, Consumer<?> onSuccess) {
    }

    public static void i(SmaatoSdkRepository repository, Consumer<?> onSuccess, com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest request, Consumer<?> onError) {
    }

    public static void c(SmaatoSdkRepository repository, List<?> ads, String first, String second, String third) {
    }
}

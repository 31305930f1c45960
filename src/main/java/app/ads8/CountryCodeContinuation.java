/*
 * Holds the resume state of a suspended SdkDataRepository.getCountryCode call; on resume it
 * records the value and calls getCountryCode again.
 */
package app.ads8;

import android.content.Context;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.core.SdkDataRepository;

public final class CountryCodeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object pendingValue;
    public Context context;
    public Object resultValue;
    public int result;
    public final SdkDataRepository sdk;

    public CountryCodeContinuation(SdkDataRepository r, Continuation continuation) {
        super(continuation);
        this.sdk = r;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.result |= Integer.MIN_VALUE;
        // Passes null as the first argument and this object as the continuation, on every resume.
        return this.sdk.getCountryCode(null, this);
    }

}

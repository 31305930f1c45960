/*
 * Holds the resume state of a suspended SdkDataRepository.saveApiData call; when resumed it
 * records the value and calls saveApiData again.
 */
package app.ads8;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.core.SdkDataRepository;

public final class SaveApiDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public SdkDataRepository cachedSdk;
    public int result;
    public Object resultValue;
    public final SdkDataRepository sdk;

    public SaveApiDataContinuation(SdkDataRepository r, Continuation continuation) {
        super(continuation);
        this.sdk = r;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.result |= Integer.MIN_VALUE;
        // Passes null as the first argument and this object as the continuation, on every resume.
        return this.sdk.saveApiData(null, this);
    }
}

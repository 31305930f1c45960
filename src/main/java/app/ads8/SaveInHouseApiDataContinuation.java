/*
 * Holds the resume state of a suspended SdkDataRepository.saveInHouseApiData call; when resumed it
 * records the value and calls it again.
 */
package app.ads8;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.core.SdkDataRepository;

public final class SaveInHouseApiDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int result;

    public final SdkDataRepository adSdk;
    public Object resultValue;


    public SaveInHouseApiDataContinuation(SdkDataRepository r, Continuation continuation) {
        super(continuation);

        this.adSdk = r;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.result |= Integer.MIN_VALUE;
        // Passes null as the first argument and this object as the continuation, on every resume.
        return this.adSdk.saveInHouseApiData(null, this);
    }

}

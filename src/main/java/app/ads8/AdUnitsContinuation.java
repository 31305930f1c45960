/*
 * Holds the resume state of a suspended SdkDataRepository.getAdUnits call; when resumed it stores
 * the incoming value and calls getAdUnits again with itself.
 */
package app.ads8;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.core.SdkDataRepository;

public final class AdUnitsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int result;

    public final SdkDataRepository adSdk;
    public Object resultValue;


    public AdUnitsContinuation(SdkDataRepository r, Continuation continuation) {
        super(continuation);

        this.adSdk = r;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so result's low bits are unchanged.
        this.result |= Integer.MIN_VALUE;
        return this.adSdk.getAdUnits(this);
    }

}

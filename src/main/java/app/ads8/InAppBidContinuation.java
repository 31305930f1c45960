/*
 * Holds the resume state of a suspended SdkDataRepository.getInAppBid call; when resumed it stores
 * the value and calls getInAppBid again.
 */
package app.ads8;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.core.SdkDataRepository;

public final class InAppBidContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final SdkDataRepository sdk;
    public int result;
    public Object pendingValue;
    public Object resultValue;

    public InAppBidContinuation(SdkDataRepository r, Continuation continuation) {
        super(continuation);
        this.sdk = r;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // Setting the sign bit by OR leaves the other bits of result untouched.
        this.result |= Integer.MIN_VALUE;
        return this.sdk.getInAppBid(this);
    }

}

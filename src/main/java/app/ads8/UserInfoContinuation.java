/*
 * Holds the resume state of a suspended SdkDataRepository.getUserInfo call; when resumed it stores
 * the value and calls getUserInfo with itself.
 */
package app.ads8;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.core.SdkDataRepository;

public final class UserInfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int result;

    public final SdkDataRepository adSdk;
    public Object resultValue;


    public UserInfoContinuation(SdkDataRepository r, Continuation continuation) {
        super(continuation);
        this.adSdk = r;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so result's low bits are unchanged.
        this.result |= Integer.MIN_VALUE;
        return this.adSdk.getUserInfo(this);
    }

}

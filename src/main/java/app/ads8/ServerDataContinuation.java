/*
 * Holds the resume state of a suspended SdkDataRepository.getServerData call; when resumed it
 * stores the value and calls getServerData again.
 */
package app.ads8;

import kotlin.coroutines.Continuation;
import tech.jalvalor.core_sdk.core.SdkDataRepository;

public final class ServerDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int result;

    public final SdkDataRepository adSdk;
    public Object resultValue;


    public ServerDataContinuation(SdkDataRepository r, Continuation continuation) {
        super(continuation);

        this.adSdk = r;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // Setting the sign bit by OR leaves the other bits of result untouched.
        this.result |= Integer.MIN_VALUE;
        return this.adSdk.getServerData(this);
    }

}

/*
 * Preloads a Mintegral splash ad from a bid as a coroutine body. invokeSuspend requires token to
 * split on "~" into exactly two parts, which become the two constructor strings of
 * MBSplashHandler. It also requires payload to be a String, which preLoadByToken uses as the bid.
 * A SplashLoadListener holding price, context, factory, handler, payload, index, placement id,
 * onLoaded and listener receives the outcome. On a bad token, a non-String payload or any throw,
 * the shared app-open active flag in LoadState is cleared and the factory's internal error is
 * reported.
 */
package ads;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.ContinuationLambda;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import com.mbridge.msdk.out.MBSplashHandler;

import java.util.List;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class SplashLoader extends ContinuationLambda implements TwoArgFunction {
    public final double price;
    public final String token;
    public final Object payload;
    public final int index;
    public final CrackleAdListener listener;
    public final MBridgeSsp factory;
    public final Context context;
    public final String placementId;
    public final OneArgFunction onLoaded;

    /**
     * Argument order differs from field order. str is the token split on "~", str2 is the
     * placement id for the load listener, and obj is the bid payload.
     */
    public SplashLoader(double d, int i, Context context, Object obj, String str, String str2, Continuation continuation, OneArgFunction oneArgFunction, CrackleAdListener crackleAdListener, MBridgeSsp mBridgeSsp) {
        super(2, continuation);
        this.token = str;
        this.payload = obj;
        this.listener = crackleAdListener;
        this.factory = mBridgeSsp;
        this.price = d;
        this.context = context;
        this.index = i;
        this.placementId = str2;
        this.onLoaded = oneArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SplashLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.placementId;
        OneArgFunction oneArgFunction = this.onLoaded;
        return new SplashLoader(this.price, this.index, this.context, this.payload, this.token, str, continuation, oneArgFunction, this.listener, this.factory);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.payload;
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // For example, "x~y" passes with "x" and "y", while "x" or "x~y~z" has the wrong part
            // count and goes to the failure path.
            List parts = kotlin.text.StringsKt.split(this.token, new String[]{"~"}, false, 0);
            if (parts.size() == 2 && (obj2 instanceof String)) {
                MBSplashHandler mBSplashHandler = new MBSplashHandler((String) parts.get(0), (String) parts.get(1));
                // The listener is attached before preloading starts, so the handler's callbacks
                // reach it.
                mBSplashHandler.setSplashLoadListener(new SplashLoadListener(this.price, this.context, this.factory, mBSplashHandler, this.payload, this.index, this.placementId, (kotlin.jvm.functions.Function1) this.onLoaded, this.listener));
                mBSplashHandler.preLoadByToken((String) obj2);
                return unit;
            }
        } catch (Throwable unused) {
        }
        // The flag is cleared before the listener hears of the failure, so a listener that checks
        // it inside onAdFailedToLoad already sees false.
        LoadState.INSTANCE.getAppOpenActive().set(false);
        AdsError createInternalError = MBridgeSsp.createInternalError(this.factory);
        this.listener.onAdFailedToLoad(createInternalError);
        return unit;
    }
}

/*
 * Initializes the Google Mobile Ads SDK and sets its app volume, as a coroutine body.
 * invokeSuspend calls MobileAds.initialize with an InitCallback wrapping onInitialized, so that
 * function runs when the SDK reports completion. It then sets the volume from the configuration's
 * ratio.
 */
package ads;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.ContinuationLambda;
import app.functions.NoArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import com.google.android.gms.ads.MobileAds;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.core.CrackleInitializationInfo;

public final class MobileAdsInitializer extends ContinuationLambda implements TwoArgFunction {
    public final Context context;
    public final CrackleInitializationInfo config;
    public final NoArgFunction onInitialized;

    public MobileAdsInitializer(Context context, CrackleInitializationInfo crackleInitializationInfo, NoArgFunction noArgFunction, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.config = crackleInitializationInfo;
        this.onInitialized = noArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MobileAdsInitializer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MobileAdsInitializer(this.context, this.config, this.onInitialized, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // initialize returns before initialization finishes. As a result, setAppVolume runs
            // right after it, not after onInitialized.
            MobileAds.initialize(this.context, new InitCallback(this.onInitialized));
            // The ratio is a double narrowed to float. setAppVolume takes a value from 0 to 1.
            MobileAds.setAppVolume((float) this.config.getRatio());
        } catch (Throwable unused) {
        }
        // An exception from either call is discarded without any report, and the body still
        // returns Unit.
        return Unit.INSTANCE;
    }
}

/*
 * Starts a Google Mobile Ads app-open load as a coroutine body. invoke clones the instance with
 * create, copying all ten captured values, and runs invokeSuspend. invokeSuspend asks the
 * AdManagerSsp to build an AdManagerAdRequest from the price, placement id and extras, then calls
 * AppOpenAd.load with the ad unit id. An AppOpenLoadCallback holding price, index, context,
 * adUnit, onLoaded, listener and factory receives the result later. If anything throws before load
 * returns, the listener is told at once with the factory's internal error instead.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.ContinuationLambda;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class AppOpenLoader extends ContinuationLambda implements TwoArgFunction {
    public final String adUnit;
    public final String adUnitId;
    public final CrackleAdListener crackleAdListener;
    public final Bundle extras;
    public final int index;
    public final OneArgFunction onLoaded;
    public final String placementId;
    public final double price;
    public final AdManagerSsp requestFactory;
    public final Context context;

    /**
     * Argument order differs from field order. str is the ad unit id given to AppOpenAd.load, str2
     * is the placement id used to build the request, and str3 is the adUnit handed to the
     * callback.
     */
    public AppOpenLoader(double d, int i, Context context, Bundle bundle, String str, String str2, String str3, Continuation continuation, OneArgFunction oneArgFunction, CrackleAdListener crackleAdListener, AdManagerSsp adRequestFactory) {
        super(2, continuation);
        this.context = context;
        this.adUnitId = str;
        this.requestFactory = adRequestFactory;
        this.price = d;
        this.placementId = str2;
        this.extras = bundle;
        this.index = i;
        this.adUnit = str3;
        this.crackleAdListener = crackleAdListener;
        this.onLoaded = oneArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppOpenLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CrackleAdListener crackleAdListener = this.crackleAdListener;
        OneArgFunction oneArgFunction = this.onLoaded;
        // Arguments follow the constructor's order, not the field order. Swapping the three
        // strings would send the wrong value to load, the request or the callback.
        return new AppOpenLoader(this.price, this.index, this.context, this.extras, this.adUnitId, this.placementId, this.adUnit, continuation, oneArgFunction, crackleAdListener, this.requestFactory);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // The final argument is an empty string here, whereas the native or banner loader
            // passes a banner format's placement.
            AdManagerAdRequest buildAdRequest = this.requestFactory.buildAdRequest(this.price, this.placementId, this.extras, "");
            Context context = this.context;
            double d = this.price;
            AdManagerSsp adRequestFactory = this.requestFactory;
            int i = this.index;
            String str = this.adUnit;
            CrackleAdListener crackleAdListener = this.crackleAdListener;
            OneArgFunction oneArgFunction = this.onLoaded;
            // load returns before the ad arrives, so this method returns Unit while success or
            // failure is reported later through AppOpenLoadCallback.
            AppOpenAd.load(context, this.adUnitId, buildAdRequest, new AppOpenLoadCallback(d, i, context, str, (kotlin.jvm.functions.Function1) oneArgFunction, crackleAdListener, adRequestFactory));
            return Unit.INSTANCE;
        } catch (Throwable unused) {
            AdsError internalError = AdManagerSsp.internalError(this.requestFactory);
            this.crackleAdListener.onAdFailedToLoad(internalError);
            return Unit.INSTANCE;
        }
    }
}

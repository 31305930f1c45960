/*
 * Loads a Google Mobile Ads native ad from a coroutine, using the same create, invoke and
 * invokeSuspend scheme as the other loaders. invokeSuspend configures an AdLoader for adUnitId
 * with a load listener, an events listener and default native options, and then builds it. It gets
 * the request from requestFactory.buildAdRequest using price, requestKey and extras, and calls
 * loadAd. Any throwable raised while building or starting is reported once through
 * onAdFailedToLoad with requestFactory's internal error.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

/**
 * Builds and starts a Google Mobile Ads native ad request. The loaded ad goes to
 * NativeAdLoadListener, and other ad events go to NativeAdEventsListener along with showCallback.
 */
public final class NativeAdLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    /**
     * The unit id given to AdLoader.Builder.
     */
    public final String adUnitId;
    /**
     * Builds the ad request, supplies the internal error on failure and is passed on to
     * NativeAdLoadListener.
     */
    public final AdManagerSsp requestFactory;
    /**
     * Used twice: as input to buildAdRequest and as an argument to the load listener.
     */
    public final double price;
    /**
     * Passed to buildAdRequest together with extras.
     */
    public final String requestKey;
    /**
     * Passed to buildAdRequest as the request's extra bundle argument.
     */
    public final Bundle extras;
    public final CrackleAdViewAdListener listener;
    /**
     * Passed through to NativeAdLoadListener unchanged.
     */
    public final int index;
    /**
     * Passed through to NativeAdLoadListener unchanged.
     */
    public final String adTag;
    public final kotlin.jvm.functions.Function1 loadCallback;
    public final kotlin.jvm.functions.Function0 showCallback;

    public NativeAdLoadCoroutine(Context context, String adUnitId, AdManagerSsp requestFactory, double price, String requestKey, Bundle extras, CrackleAdViewAdListener listener, int index, String adTag, kotlin.jvm.functions.Function1 loadCallback, kotlin.jvm.functions.Function0 showCallback, Continuation $completion) {
        super(2, $completion);
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.price = price;
        this.requestKey = requestKey;
        this.extras = extras;
        this.listener = listener;
        this.index = index;
        this.adTag = adTag;
        this.loadCallback = loadCallback;
        this.showCallback = showCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Argument order follows the constructor, with the continuation last.
        return new NativeAdLoadCoroutine(this.context, this.adUnitId, this.requestFactory, this.price, this.requestKey, this.extras, this.listener, this.index, this.adTag, this.loadCallback, this.showCallback, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Casts p1 to CoroutineScope and p2 to Continuation, then runs the copy's body at once and
        // returns Unit.
        NativeAdLoadCoroutine coroutine = (NativeAdLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        CrackleAdViewAdListener listener = this.listener;
        Context context = this.context;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(inResult);
        NativeAdLoadCoroutine nativeAdLoader = this;
        try {
            // The builder is created inside the try, so a failure here is also reported as an
            // internal error.
            AdLoader.Builder builder = new AdLoader.Builder(this.context, this.adUnitId);
            Context context2 = this.context;
            double d = this.price;
            AdManagerSsp requestFactory = this.requestFactory;
            int i = this.index;
            String adTag = this.adTag;
            CrackleAdViewAdListener listener2 = this.listener;
            kotlin.jvm.functions.Function1 loadCallback = this.loadCallback;
            // The load listener receives price, requestFactory, index, adTag, listener and
            // loadCallback, and the events listener receives context, listener and showCallback.
            // All builder options are set before build.
            AdLoader build = builder.forNativeAd(new NativeAdLoadListener(context2, d, requestFactory, i, adTag, listener2, loadCallback)).withAdListener(new NativeAdEventsListener(context, listener, this.showCallback, 1)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            AdManagerSsp requestFactory2 = this.requestFactory;
            double d2 = this.price;
            String str = this.requestKey;
            Bundle bundle = this.extras;
            AdManagerSsp adManagerSsp = AdManagerSsp.INSTANCE;
            // buildAdRequest's result is cast to AdRequest because loadAd accepts that type.
            build.loadAd((AdRequest) requestFactory2.buildAdRequest(d2, str, bundle, ""));
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            // This is the only failure report in this class; later failures come from the attached
            // listeners.
            nativeAdLoader.listener.onAdFailedToLoad(AdManagerSsp.internalError(nativeAdLoader.requestFactory));
            return kotlin.Unit.INSTANCE;
        }
    }
}

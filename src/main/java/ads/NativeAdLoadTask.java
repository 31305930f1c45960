/*
 * Builds and starts one AdLoader for the ad unit that can deliver either a native ad or an
 * ad-manager banner view. The first entry of the format list decides the placement string given to
 * the request factory. Every entry adds its banner sizes. Two load-listener instances are created
 * that differ only in their last constructor argument: one is registered for native ads and one
 * for banner views. Load events go to a NativeAdEventsListener carrying loadCallback. Any
 * throwable during setup is turned into the factory's internal error on the view listener.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import app.coroutine.ContinuationLambda;
import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.core.CrackleAdFormat;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

// 네이티브·배너 광고 로드 — 첫 광고 형식에 따라 요청 생성
public final class NativeAdLoadTask extends ContinuationLambda implements TwoArgFunction {
    public final NoArgFunction loadCallback;
    public final OneArgFunction nativeCallback;
    public final String tag;
    public final int adCount;
    public final CrackleAdViewAdListener listener;
    public final String adUnitId;
    public final Context context;
    public final Bundle extras;
    public final String placement;
    public final double price;
    public final AdManagerSsp requestFactory;
    /**
     * Ad format entries. The first one picks the placement, and all of them supply banner sizes.
     */
    public final List sources;

    /**
     * All values are only stored here. They are read later in invokeSuspend and copied again by
     * create.
     */
    public NativeAdLoadTask(List list, AdManagerSsp adRequestFactory, double price, String placement, Bundle bundle, Context context, String adUnitId, CrackleAdViewAdListener crackleAdViewAdListener, int adCount, String tag, OneArgFunction oneArgFunction, NoArgFunction noArgFunction, Continuation continuation) {
        super(2, continuation);
        this.sources = list;
        this.requestFactory = adRequestFactory;
        this.price = price;
        this.placement = placement;
        this.extras = bundle;
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = crackleAdViewAdListener;
        this.adCount = adCount;
        this.tag = tag;
        this.nativeCallback = oneArgFunction;
        this.loadCallback = noArgFunction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OneArgFunction oneArgFunction = this.nativeCallback;
        NoArgFunction noArgFunction = this.loadCallback;
        // create passes every captured value through unchanged, so each run sees the same sources,
        // price and listeners.
        return new NativeAdLoadTask(this.sources, this.requestFactory, this.price, this.placement, this.extras, this.context, this.adUnitId, this.listener, this.adCount, this.tag, oneArgFunction, noArgFunction, continuation);
    }

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object completion) {
        NativeAdLoadTask task = (NativeAdLoadTask) create((CoroutineScope) obj, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded, and invoke always returns Unit.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AdManagerAdRequest adManagerAdRequest;
        CrackleAdViewAdListener crackleAdViewAdListener = this.listener;
        Context context = this.context;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before any loader work starts. This happens outside the
        // try, so it propagates instead of reaching the listener.
        ResultKt.throwOnFailure(obj);
        try {
            AdManagerSsp requestFactory;
            double bid;
            String placementName;
            Bundle bundle;
            String formatValue;
            // An empty list throws here. An element that is not a format fails the cast. Both land
            // in the catch and are reported as an internal error.
            CrackleAdFormat format = (CrackleAdFormat) this.sources.get(0);
            // The Unified, LargeUnified and AdaptiveUnified branches differ only in the type cast
            // used to read that format's own placement. Price, placement name and extras are the
            // same in each branch.
            if (format instanceof CrackleAdFormat.Unified) {
                requestFactory = this.requestFactory;
                bid = this.price;
                placementName = this.placement;
                bundle = this.extras;
                formatValue = ((CrackleAdFormat.Unified) format).getPlacement();
                AdManagerSsp instance = AdManagerSsp.INSTANCE;
                adManagerAdRequest = requestFactory.buildAdRequest(bid, placementName, bundle, formatValue);
            } else if (format instanceof CrackleAdFormat.LargeUnified) {
                requestFactory = this.requestFactory;
                bid = this.price;
                placementName = this.placement;
                bundle = this.extras;
                formatValue = ((CrackleAdFormat.LargeUnified) format).getPlacement();
                AdManagerSsp instance = AdManagerSsp.INSTANCE;
                adManagerAdRequest = requestFactory.buildAdRequest(bid, placementName, bundle, formatValue);
            } else if (format instanceof CrackleAdFormat.AdaptiveUnified) {
                requestFactory = this.requestFactory;
                bid = this.price;
                placementName = this.placement;
                bundle = this.extras;
                formatValue = ((CrackleAdFormat.AdaptiveUnified) format).getPlacement();
                AdManagerSsp instance = AdManagerSsp.INSTANCE;
                adManagerAdRequest = requestFactory.buildAdRequest(bid, placementName, bundle, formatValue);
            } else {
                requestFactory = this.requestFactory;
                bid = this.price;
                placementName = this.placement;
                bundle = this.extras;
                AdManagerSsp instance = AdManagerSsp.INSTANCE;
                // Any other format type falls back to an empty placement string for the request.
                adManagerAdRequest = requestFactory.buildAdRequest(bid, placementName, bundle, "");
            }
            // The native-ad listener gets the same context, price, factory, sources, count, tag,
            // listeners and callback as the banner listener built below.
            AdLoader.Builder builderForNativeAd = new AdLoader.Builder(context, this.adUnitId)
                    .forNativeAd(new CrackleAdLoadListener(this.context, this.price, this.requestFactory, this.sources, this.adCount, this.tag, this.listener, (kotlin.jvm.functions.Function1) this.nativeCallback, 2));
            Context adManagerRequest = this.context;
            double secondBid = this.price;
            AdManagerSsp requestFactory2 = this.requestFactory;
            List sources = this.sources;
            int AdManagerRequest = this.adCount;
            String tag = this.tag;
            CrackleAdViewAdListener canvasAdListener = this.listener;
            OneArgFunction futureListener = this.nativeCallback;
            // The banner-view listener, registered with forAdManagerAdView together with the
            // collected sizes.
            CrackleAdLoadListener bannerLoadListener = new CrackleAdLoadListener(adManagerRequest, secondBid, requestFactory2, sources, AdManagerRequest, tag, canvasAdListener, (kotlin.jvm.functions.Function1) futureListener, 3);
            Context context2 = this.context;
            AdManagerSsp requestFactory3 = this.requestFactory;
            ArrayList adSizes = new ArrayList();
            // Sizes from every format are appended in list order, and duplicates are kept. For
            // example, two formats giving two sizes each yield four entries.
            for (CrackleAdFormat format2 : (Iterable<CrackleAdFormat>) this.sources) {
                ArrayList arrayList = adSizes;
                arrayList.addAll(AdManagerSsp.adSizesFor(requestFactory3, format2, context2));
                adSizes = arrayList;
            }
            Collection<AdSize> adSizes2 = adSizes;
            // A zero-length array makes toArray allocate one of the right size. copyOf then passes
            // a same-length copy as the varargs size list.
            AdSize[] adSizeArray = adSizes2.toArray(new AdSize[0]);
            // Events from the loader reach loadCallback through NativeAdEventsListener. Native
            // options are the builder defaults.
            AdLoader build = builderForNativeAd.forAdManagerAdView(bannerLoadListener, (AdSize[]) Arrays.copyOf(adSizeArray, adSizeArray.length))
                    .withAdListener(new NativeAdEventsListener(this.context, this.listener, this.loadCallback, 2))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            // The request built above is used here. loadAd only starts the load, and results
            // arrive later through the registered listeners.
            build.loadAd(adManagerAdRequest);
        } catch (Throwable e) { // catch all
            // Covers everything from the format lookup to loadAd, so one failure report stands for
            // any setup error. The task still returns Unit afterwards.
            this.listener.onAdFailedToLoad(AdManagerSsp.internalError(this.requestFactory));
        }
        return Unit.INSTANCE;
    }
}

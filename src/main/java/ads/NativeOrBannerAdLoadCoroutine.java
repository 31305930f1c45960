/*
 * Runs one Google Ad Manager load that can yield either a native ad or a banner view, for the ad
 * formats in adsData. invokeSuspend uses the first format to pick the placement string for the
 * request and builds the request through AdManagerSsp. It then configures an AdLoader whose native
 * and banner callbacks are two CrackleAdLoadListener instances made from the same captured values.
 * Banner sizes are gathered from every format in the list. A NativeAdEventsListener wrapping the
 * view listener and onLoadedAlt receives ad events. Any throw before loadAd returns reports the
 * factory's internal error to the view listener.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.ContinuationLambda;
import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.core.CrackleAdFormat;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

public final class NativeOrBannerAdLoadCoroutine extends ContinuationLambda implements TwoArgFunction {
    public final String adUnit;
    public final String adUnitId;
    /**
     * Must hold at least one CrackleAdFormat: the first element picks the placement and every
     * element contributes sizes. An empty list makes get(0) throw, which ends in the
     * internal-error report.
     */
    public final List adsData;
    public final Context context;
    public final Bundle extras;
    public final int index;
    public final OneArgFunction onLoaded;
    public final NoArgFunction onLoadedAlt;
    public final String placementId;
    public final double price;
    public final AdManagerSsp requestFactory;
    public final CrackleAdViewAdListener viewAdListener;

    /**
     * Here str goes to buildAdRequest as its second argument, str2 is the placementId given to
     * AdLoader.Builder, and str3 is the adUnit passed to both load listeners.
     */
    public NativeOrBannerAdLoadCoroutine(List list, AdManagerSsp adRequestFactory, double d, String str, Bundle bundle, Context context, String str2, CrackleAdViewAdListener crackleAdViewAdListener, int i, String str3, OneArgFunction oneArgFunction, NoArgFunction noArgFunction, Continuation continuation) {
        super(2, continuation);
        this.adsData = list;
        this.requestFactory = adRequestFactory;
        this.price = d;
        this.adUnitId = str;
        this.extras = bundle;
        this.context = context;
        this.placementId = str2;
        this.viewAdListener = crackleAdViewAdListener;
        this.index = i;
        this.adUnit = str3;
        this.onLoaded = oneArgFunction;
        this.onLoadedAlt = noArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NativeOrBannerAdLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OneArgFunction oneArgFunction = this.onLoaded;
        NoArgFunction noArgFunction = this.onLoadedAlt;
        return new NativeOrBannerAdLoadCoroutine(this.adsData, this.requestFactory, this.price, this.adUnitId, this.extras, this.context, this.placementId, this.viewAdListener, this.index, this.adUnit, oneArgFunction, noArgFunction, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CrackleAdViewAdListener crackleAdViewAdListener = this.viewAdListener;
        Context context = this.context;
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            CrackleAdFormat crackleAdFormat = (CrackleAdFormat) this.adsData.get(0);
            // Only Banner2, LargeBanner and AdaptiveBanner supply a placement; any other first
            // format gets an empty string. For example, a list starting with a LargeBanner uses
            // that banner's getPlacement() even if later entries are other formats.
            AdManagerAdRequest buildAdRequest = crackleAdFormat instanceof CrackleAdFormat.Banner2 ? this.requestFactory.buildAdRequest(this.price, this.adUnitId, this.extras, ((CrackleAdFormat.Banner2) crackleAdFormat).getPlacement()) : crackleAdFormat instanceof CrackleAdFormat.LargeBanner ? this.requestFactory.buildAdRequest(this.price, this.adUnitId, this.extras, ((CrackleAdFormat.LargeBanner) crackleAdFormat).getPlacement()) : crackleAdFormat instanceof CrackleAdFormat.AdaptiveBanner ? this.requestFactory.buildAdRequest(this.price, this.adUnitId, this.extras, ((CrackleAdFormat.AdaptiveBanner) crackleAdFormat).getPlacement()) : this.requestFactory.buildAdRequest(this.price, this.adUnitId, this.extras, "");
            // The native side uses the CrackleAdLoadListener constructor that takes the context
            // first. The banner side below uses the one that takes the price first, and both
            // receive the same values.
            AdLoader.Builder forNativeAd = new AdLoader.Builder(this.context, this.placementId).forNativeAd(new CrackleAdLoadListener(this.context, this.price, this.adsData, this.requestFactory, this.index, this.adUnit, this.viewAdListener, (kotlin.jvm.functions.Function1) this.onLoaded));
            Context context2 = this.context;
            double d = this.price;
            AdManagerSsp adRequestFactory = this.requestFactory;
            List list = this.adsData;
            int i = this.index;
            String str = this.adUnit;
            CrackleAdViewAdListener crackleAdViewAdListener2 = this.viewAdListener;
            OneArgFunction oneArgFunction = this.onLoaded;
            CrackleAdLoadListener crackleAdLoadListener = new CrackleAdLoadListener(d, context2, adRequestFactory, list, i, str, crackleAdViewAdListener2, (kotlin.jvm.functions.Function1) oneArgFunction);
            // Sizes from all formats are appended in list order, with duplicates kept. For
            // example, [Banner2, LargeBanner] yields Banner2's sizes followed by LargeBanner's,
            // all passed as one array to forAdManagerAdView.
            ArrayList arrayList = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                arrayList.addAll(AdManagerSsp.adSizesFor(adRequestFactory, (CrackleAdFormat) iterator.next(), context2));
            }
            // One request serves both native and banner-view results; NativeAdEventsListener gets
            // onLoadedAlt and id 0.
            forNativeAd.forAdManagerAdView(crackleAdLoadListener, (AdSize[]) arrayList.toArray(new AdSize[0])).withAdListener(new NativeAdEventsListener(context, crackleAdViewAdListener, this.onLoadedAlt, 0)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd((AdRequest) buildAdRequest);
            return Unit.INSTANCE;
        } catch (Throwable unused) {
            AdsError internalError = AdManagerSsp.internalError(this.requestFactory);
            crackleAdViewAdListener.onAdFailedToLoad(internalError);
            return Unit.INSTANCE;
        }
    }
}

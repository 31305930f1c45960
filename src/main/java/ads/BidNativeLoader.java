/*
 * Starts a Mintegral bid-based native load from inside a Kotlin coroutine, following the same
 * create, invoke and invokeSuspend scheme as the other bid loaders. invokeSuspend turns the two
 * "~"-separated ids into a property map, builds an MBBidNativeHandler from it, attaches a
 * MintegralNativeAdListener that receives both callbacks and the ad view holder, then calls
 * bidLoad with the bid response. Unlike the interstitial and reward video loaders, it has no mute
 * step and its failure path changes no LoadState flag.
 */
package ads;

import android.content.Context;

import com.mbridge.msdk.out.MBBidNativeHandler;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.core.CrackleAdFormat;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

public final class BidNativeLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final double price;
    public final int index;
    /**
     * Expected as "first~second"; the two parts go to getNativeProperties in that order.
     */
    public final String placementKey;
    public final Object bidResponse;
    public final Context context;
    public final CrackleAdViewAdListener listener;
    public final MBridgeSsp errorSource;
    public final String adId;
    /**
     * Not called here; handed to MintegralNativeAdListener along with loadCallback.
     */
    public final kotlin.jvm.functions.Function0 showCallback;
    public final kotlin.jvm.functions.Function1 loadCallback;
    /**
     * Forwarded unchanged to the listener for use when the ad is delivered.
     */
    public final CrackleAdFormat adViewHolder;

    public BidNativeLoader(double price, int index, Context context, Object bidResponse, String placementKey, String adId, Continuation $completion, kotlin.jvm.functions.Function0 showCallback, kotlin.jvm.functions.Function1 loadCallback, CrackleAdFormat adViewHolder, CrackleAdViewAdListener listener, MBridgeSsp errorSource) {
        super(2, $completion);
        this.placementKey = placementKey;
        this.bidResponse = bidResponse;
        this.context = context;
        this.listener = listener;
        this.errorSource = errorSource;
        this.price = price;
        this.adViewHolder = adViewHolder;
        this.index = index;
        this.adId = adId;
        this.loadCallback = loadCallback;
        this.showCallback = showCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Argument order here must match the constructor: showCallback comes before loadCallback,
        // and adViewHolder follows them.
        return new BidNativeLoader(this.price, this.index, this.context, this.bidResponse, this.placementKey, this.adId, $completion, this.showCallback, this.loadCallback, this.adViewHolder, this.listener, this.errorSource);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Casts p1 to CoroutineScope and p2 to Continuation, then runs the copy's body at once and
        // returns Unit.
        BidNativeLoader coroutine = (BidNativeLoader) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object bidResponse = this.bidResponse;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(inResult);
        BidNativeLoader bidNativeLoader = this;
        try {
            // For example, "a~b" gives two parts and proceeds, while "a" or "a~b~c" falls through
            // to the failure report.
            List j1 = kotlin.text.StringsKt.split(this.placementKey, new String[]{"~"}, false, 0);
            if (j1.size() == 2 && bidResponse instanceof String) {
                // The property map has to exist first because the handler constructor takes it
                // instead of the raw ids.
                Map nativeProperties = MBBidNativeHandler.getNativeProperties((String) j1.get(0), (String) j1.get(1));
                MBBidNativeHandler mBBidNativeHandler = new MBBidNativeHandler(nativeProperties, this.context);
                mBBidNativeHandler.setAdListener(new MintegralNativeAdListener(this.listener, mBBidNativeHandler, this.price, this.context, this.errorSource, this.adViewHolder, this.index, this.adId, this.loadCallback, this.showCallback));
                // A successful start returns here; later outcomes reach the app only through the
                // listener attached above.
                mBBidNativeHandler.bidLoad((String) bidResponse);
                return unit;
            }
        } catch (Throwable th) {
            // any failure falls through to the error report below
        }
        // Reached for a wrong key count, a non-String response or any throwable inside the try,
        // and reported once with an error built from errorSource.
        bidNativeLoader.listener.onAdFailedToLoad(MBridgeSsp.createInternalError(bidNativeLoader.errorSource));
        return unit;
    }
}

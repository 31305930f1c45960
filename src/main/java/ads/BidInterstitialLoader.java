/*
 * Starts a Mintegral bid-based interstitial load from inside a Kotlin coroutine. create copies
 * every captured value into a new instance bound to the given continuation, and invoke runs that
 * copy's invokeSuspend synchronously. invokeSuspend splits the placement keys, builds the handler,
 * attaches an InterstitialBidListener, applies the shared mute setting and calls loadFromBid.
 * Later results travel through that listener. This class reports failure only for a malformed key,
 * a non-String bid response or a thrown exception, by clearing LoadState's interstitial-active
 * flag and calling onAdFailedToLoad.
 */
package ads;

import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;

import java.util.List;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class BidInterstitialLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final double price;
    public final int index;
    /**
     * Two ids joined by one "~", such as "a~b", which gives "a" and "b" to the handler
     * constructor; any other number of parts fails the load.
     */
    public final String placementKeys;
    /**
     * Used only when it is a String, in which case it is passed unchanged to loadFromBid.
     */
    public final Object bidResponse;
    public final Context context;
    public final CrackleAdListener listener;
    public final MBridgeSsp errorSource;
    public final String adId;
    public final kotlin.jvm.functions.Function1 loadCallback;

    public BidInterstitialLoader(double price, int index, Context context, Object bidResponse, String placementKeys, String adId, Continuation $completion, kotlin.jvm.functions.Function1 loadCallback, CrackleAdListener listener, MBridgeSsp errorSource) {
        super(2, $completion);
        this.placementKeys = placementKeys;
        this.bidResponse = bidResponse;
        this.context = context;
        this.listener = listener;
        this.errorSource = errorSource;
        this.price = price;
        this.index = index;
        this.adId = adId;
        this.loadCallback = loadCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new BidInterstitialLoader(this.price, this.index, this.context, this.bidResponse, this.placementKeys, this.adId, $completion, this.loadCallback, this.listener, this.errorSource);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a CoroutineScope and p2 a Continuation, or the casts throw
        // ClassCastException; Unit is returned whether or not the load started.
        BidInterstitialLoader coroutine = (BidInterstitialLoader) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object bidResponse = this.bidResponse;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the coroutine was resumed with a failure, before any handler is created.
        kotlin.ResultKt.throwOnFailure(inResult);
        BidInterstitialLoader bidInterstitialLoader = this;
        try {
            // With limit 0, "x~y" gives ["x","y"], while "x" or "" gives one part and "x~y~z"
            // gives three, so those skip the load.
            List j1 = kotlin.text.StringsKt.split(this.placementKeys, new String[]{"~"}, false, 0);
            if (j1.size() == 2 && bidResponse instanceof String) {
                MBBidNewInterstitialHandler bidNewInterstitialHandler = new MBBidNewInterstitialHandler(this.context, (String) j1.get(0), (String) j1.get(1));
                bidNewInterstitialHandler.setInterstitialVideoListener(new InterstitialBidListener(this.price, this.context, this.errorSource, bidNewInterstitialHandler, this.index, this.adId, this.loadCallback, this.listener));
                // The flag is read at load time, and playVideoMute is called before loadFromBid so
                // that it applies to this load.
                if (LoadState.INSTANCE.getMuteVideo().get()) {
                    bidNewInterstitialHandler.playVideoMute(1);
                }
                // Returning here skips the failure report below; success and later errors are
                // reported by the listener set above.
                bidNewInterstitialHandler.loadFromBid((String) bidResponse);
                return unit;
            }
        } catch (Throwable th) {
            // any failure falls through to the error report below
        }
        // The flag is cleared before the callback, so it already reads false inside
        // onAdFailedToLoad.
        LoadState.INSTANCE.getInterstitialActive().set(false);
        bidInterstitialLoader.listener.onAdFailedToLoad(MBridgeSsp.createInternalError(bidInterstitialLoader.errorSource));
        return unit;
    }
}

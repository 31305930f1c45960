/*
 * Starts a Mintegral bid-based rewarded video load from inside a Kotlin coroutine, using the same
 * create, invoke and invokeSuspend scheme as the interstitial loader. invokeSuspend splits the two
 * ids, builds an MBBidRewardVideoHandler and passes it to IntHashCombiner.combine together with a
 * BidRewardVideoAdListener and a RewardListenerWrapper. It then applies the shared mute flag and
 * calls loadFromBid. A malformed key, a non-String response or a thrown exception clears
 * LoadState's rewarded-active flag and calls onAdFailedToLoad.
 */
package ads;

import android.content.Context;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import app.dispatch.IntHashCombiner;

import java.util.List;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class BidRewardVideoLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final double price;
    public final int index;
    /**
     * Two ids separated by one "~"; the first and second parts become the handler's two
     * constructor arguments.
     */
    public final String placementKeys;
    public final Object bidResponse;
    public final Context context;
    public final CrackleAdListener listener;
    public final MBridgeSsp errorSource;
    public final String adId;
    /**
     * Forwarded to BidRewardVideoAdListener; this class never calls it.
     */
    public final kotlin.jvm.functions.Function1 loadCallback;

    public BidRewardVideoLoader(double price, int index, Context context, Object bidResponse, String placementKeys, String adId, Continuation $completion, kotlin.jvm.functions.Function1 loadCallback, CrackleAdListener listener, MBridgeSsp errorSource) {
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
        // Every captured field is copied so that the new instance starts from the same inputs
        // under the new continuation.
        return new BidRewardVideoLoader(this.price, this.index, this.context, this.bidResponse, this.placementKeys, this.adId, $completion, this.loadCallback, this.listener, this.errorSource);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a CoroutineScope and p2 a Continuation for the casts to succeed; the body
        // runs synchronously.
        BidRewardVideoLoader coroutine = (BidRewardVideoLoader) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2);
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
        BidRewardVideoLoader bidRewardVideoLoader = this;
        try {
            // For example, "a~b" gives two parts; an empty string gives one part and fails the
            // load.
            List j1 = kotlin.text.StringsKt.split(this.placementKeys, new String[]{"~"}, false, 0);
            if (j1.size() == 2 && bidResponse instanceof String) {
                MBBidRewardVideoHandler bidRewardVideoHandler = new MBBidRewardVideoHandler(this.context, (String) j1.get(0), (String) j1.get(1));
                // This step runs before loadFromBid, so the listener objects are in place when the
                // load starts.
                IntHashCombiner.combine(bidRewardVideoHandler, new BidRewardVideoAdListener(bidRewardVideoHandler, this.listener, this.price, this.context, this.errorSource, this.index, this.adId, this.loadCallback), new RewardListenerWrapper(null, 2));
                // The shared mute setting is read for each load and applied before the bid is
                // loaded.
                if (LoadState.INSTANCE.getMuteVideo().get()) {
                    bidRewardVideoHandler.playVideoMute(1);
                }
                bidRewardVideoHandler.loadFromBid((String) bidResponse);
                return unit;
            }
        } catch (Throwable th) {
            // any failure falls through to the error report below
        }
        // The rewarded flag is reset before the listener is told, so the listener sees it as
        // false.
        LoadState.INSTANCE.getRewardedActive().set(false);
        bidRewardVideoLoader.listener.onAdFailedToLoad(MBridgeSsp.createInternalError(bidRewardVideoLoader.errorSource));
        return unit;
    }
}

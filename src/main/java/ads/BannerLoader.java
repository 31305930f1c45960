/*
 * Loads a Mintegral bid banner as a coroutine body. invokeSuspend splits token on "~" into exactly
 * two parts and passes them as the two string arguments of MBBannerView.init. It also requires
 * payload to be a String, which loadFromBid uses as the bid. The view is sized through
 * MBridgeSsp.getBannerSize for the stored format. A MintegralBannerListener holding the view,
 * listener, price, size, factory, format, index, placement id and both callbacks receives the
 * results. If the token has another part count, the payload is not a String, or any step throws,
 * the listener gets the factory's internal error.
 */
package ads;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.ContinuationLambda;
import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

import java.util.List;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.core.CrackleAdFormat;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

public final class BannerLoader extends ContinuationLambda implements TwoArgFunction {
    public final double price;
    public final String token;
    public final Object payload;
    public final int index;
    public final Context context;
    public final MBridgeSsp factory;
    public final CrackleAdFormat source;
    public final CrackleAdViewAdListener listener;
    public final String placementId;
    public final OneArgFunction onLoaded;
    public final NoArgFunction onLoadedAlt;

    /**
     * Argument order differs from field order. str is the token split on "~", str2 is the
     * placement id handed to the banner listener, and obj is the bid payload.
     */
    public BannerLoader(double d, int i, Context context, Object obj, String str, String str2, Continuation continuation, NoArgFunction noArgFunction, OneArgFunction oneArgFunction, CrackleAdFormat crackleAdFormat, CrackleAdViewAdListener crackleAdViewAdListener, MBridgeSsp mBridgeSsp) {
        super(2, continuation);
        this.token = str;
        this.payload = obj;
        this.context = context;
        this.factory = mBridgeSsp;
        this.source = crackleAdFormat;
        this.listener = crackleAdViewAdListener;
        this.price = d;
        this.index = i;
        this.placementId = str2;
        this.onLoaded = oneArgFunction;
        this.onLoadedAlt = noArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BannerLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OneArgFunction oneArgFunction = this.onLoaded;
        NoArgFunction noArgFunction = this.onLoadedAlt;
        return new BannerLoader(this.price, this.index, this.context, this.payload, this.token, this.placementId, continuation, noArgFunction, oneArgFunction, this.source, this.listener, this.factory);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        MBridgeSsp mBridgeSsp = this.factory;
        Object obj2 = this.payload;
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // A limit of 0 means no cap on splits. For example, "a~b" gives ["a","b"] and passes,
            // and "a~" gives ["a",""] and also passes. "a" gives one part and "a~b~c" gives three,
            // so both fall through to the error report.
            List parts = kotlin.text.StringsKt.split(this.token, new String[]{"~"}, false, 0);
            if (parts.size() == 2 && (obj2 instanceof String)) {
                MBBannerView mBBannerView = new MBBannerView(this.context);
                // The size is derived from the stored format and is also handed to the listener,
                // so both see the same BannerSize.
                BannerSize bannerSize = MBridgeSsp.getBannerSize(mBridgeSsp, this.source);
                mBBannerView.setRefreshTime(0);
                mBBannerView.init(bannerSize, (String) parts.get(0), (String) parts.get(1));
                CrackleAdViewAdListener crackleAdViewAdListener = this.listener;
                mBBannerView.setBannerAdListener(new MintegralBannerListener(mBBannerView, crackleAdViewAdListener, this.context, this.price, bannerSize, this.factory, this.source, this.index, this.placementId, (kotlin.jvm.functions.Function1) this.onLoaded, this.onLoadedAlt));
                // Loading starts only after the listener is attached, so every callback from this
                // load reaches it.
                mBBannerView.loadFromBid((String) obj2);
                // Only the success path returns early; any other path skips to the error report
                // below.
                return unit;
            }
        } catch (Throwable unused) {
        }
        // Reached both when validation fails and when anything in the try throws, so the listener
        // sees one internal error in either case.
        AdsError createInternalError = MBridgeSsp.createInternalError(this.factory);
        this.listener.onAdFailedToLoad(createInternalError);
        return unit;
    }
}

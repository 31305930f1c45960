/*
 * Reports the start of ad playback to Open Measurement from a coroutine: for a rewarded ad when
 * index is 0, and for an interstitial otherwise. create and invoke each rebuild the tracker with
 * the activity cast to the type the index implies. invoke then runs invokeSuspend at once, which
 * calls start with the stored duration and a player volume of 0.0, and returns Unit without
 * suspending.
 */
package app.ad.support;

import androidx.appcompat.app.AppCompatActivity;

import com.iab.omid.library.crackletech.adsession.media.MediaEvents;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial;
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded;

public final class StartTracker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int index;
    /**
     * The media length passed to start. It is narrowed from double to float there, so 30.5 stays
     * exact, but values finer than float precision are rounded.
     */
    public final double duration;
    /**
     * Must be a ShowRewarded when index is 0 and a ShowInterstitial otherwise. create and invoke
     * cast it outside any try, so a mismatch throws ClassCastException at that point.
     */
    public final AppCompatActivity activity;

    public StartTracker( AppCompatActivity activity, double duration, Continuation continuation, int index) {
        super(2, continuation);
        this.index = index;
        this.activity = activity;
        this.duration = duration;
    }

    public final Continuation create(Object obj, Continuation completion) {
        switch(index) {
            case 0: return new StartTracker( (ShowRewarded) activity,duration,completion, 0);
            // Any index other than 0, for example 5, becomes 1 in the copy and is treated as an
            // interstitial.
            default: return new StartTracker( (ShowInterstitial) activity,duration,completion,1);
        }
    }

    public final Object invoke(Object obj, Object obj2) {
        switch(index) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                StartTracker tCreate = new StartTracker( (ShowRewarded) activity, duration,completion,0);
                Unit unit = Unit.INSTANCE;
                tCreate.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                StartTracker tCreate = new StartTracker( (ShowInterstitial) activity,duration,completion,1);
                Unit unit = Unit.INSTANCE;
                tCreate.invokeSuspend(unit);
                return unit;
            }
        }
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        switch(index) {
            case 0: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    // Here the cast sits inside a try that catches Throwable. A mismatched
                    // activity or a failure in start is therefore swallowed, and Unit is still
                    // returned.
                    ShowRewarded _this = (ShowRewarded)activity;
                    MediaEvents mediaEvents = _this.mediaEvents;
                    if (mediaEvents != null) {
                        // The start volume is fixed at 0.0 rather than read from a player. A null
                        // mediaEvents skips the report without error.
                        mediaEvents.start((float) duration, (float) 0.0);
                    }
                } catch (Throwable unused) {}
                return unit;
            }
            default: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    ShowInterstitial _this = (ShowInterstitial)activity;
                    MediaEvents mediaEvents = _this.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.start((float) duration, (float) 0.0);
                    }
                } catch (Throwable unused) {}
                return unit;
            }
        }
    }
}

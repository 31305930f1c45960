/*
 * Fires one Open Measurement event for a rewarded ad, chosen by index, inside a coroutine. create
 * copies the tracker for a new completion. invoke builds a copy and calls its invokeSuspend
 * immediately, so the event is sent on the calling thread and invoke returns Unit without
 * suspending. Each branch reads the current mediaEvents, adEvents or adSession of the shared
 * ShowRewarded, skips the call when that field is null, and discards failures. The finish branch
 * is the only one that changes shared state, setting adSession to null.
 */
package app.ad.support;

import com.iab.omid.library.crackletech.adsession.AdEvents;
import com.iab.omid.library.crackletech.adsession.AdSession;
import com.iab.omid.library.crackletech.adsession.media.InteractionType;
import com.iab.omid.library.crackletech.adsession.media.MediaEvents;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import tech.jalvalor.cracklertbsdk.vast.ShowRewarded;

public final class RewardedTracker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Event map: 0 is impression, 1 midpoint, 2 third quartile and 3 volume to 1.0. 4 and 6 are a
     * click, 5 skipped, 7 volume to 0.0 and 8 finishes the session. 9 is pause, 10 resume, 11
     * complete, and anything else is first quartile. The numbering is not InterstitialTracker's:
     * index 0 is resume there but impression here, so index values cannot be shared between the
     * two classes.
     */
    public final int index;
    /**
     * The rewarded activity whose measurement fields are read each time an event fires. A session
     * attached or cleared after this tracker is built is therefore still the one used.
     */
    public final ShowRewarded rewarded;

    /**
     * The index comes last and is kept exactly as passed. A value such as 15 becomes 12 only when
     * create or invoke copies the tracker, and it reaches the default branch either way.
     */
    public RewardedTracker( ShowRewarded rewarded, Continuation continuation, int index) {
        super(2, continuation);
        this.index = index;
        this.rewarded = rewarded;
    }

    /**
     * Returns a new tracker with the given completion; obj is not used. Indexes 0 to 11 are copied
     * as they are, and every other value, for example 13, is mapped to 12. Both 12 and 13 fall to
     * the first-quartile default.
     */
    public final Continuation create(Object obj, Continuation completion) {
        switch(index) {
            case 0: return new RewardedTracker( rewarded,completion, 0);
            case 1: return new RewardedTracker( rewarded,completion, 1);
            case 2: return new RewardedTracker( rewarded,completion, 2);
            case 3: return new RewardedTracker( rewarded,completion, 3);
            case 4: return new RewardedTracker( rewarded,completion, 4);
            case 5: return new RewardedTracker( rewarded,completion, 5);
            case 6: return new RewardedTracker( rewarded,completion, 6);
            case 7: return new RewardedTracker( rewarded,completion, 7);
            case 8: return new RewardedTracker( rewarded,completion, 8);
            case 9: return new RewardedTracker( rewarded,completion, 9);
            case 10: return new RewardedTracker( rewarded,completion, 10);
            case 11: return new RewardedTracker( rewarded,completion, 11);
            default: return new RewardedTracker( rewarded,completion,12);
        }
    }

    /**
     * Casts obj to CoroutineScope and obj2 to Continuation. If either has another type, a
     * ClassCastException is thrown before any event is sent, while null passes the cast. The event
     * is then sent on the caller's thread before invoke returns.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch(index) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,0);
                Unit unit = Unit.INSTANCE;
                // The result of invokeSuspend is not inspected. Unit is returned in its place,
                // which matches what every branch yields.
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,1);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,2);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,3);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,4);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 5: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,5);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 6: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,6);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 7: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,7);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 8: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,8);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 9: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,9);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 10: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,10);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 11: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,11);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                RewardedTracker rewardedTrackerCreate = new RewardedTracker( rewarded,completion,12);
                Unit unit = Unit.INSTANCE;
                rewardedTrackerCreate.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * throwOnFailure rethrows when a resumer passes a failed Result, so no event is sent after a
     * failure; the Unit passed by invoke goes straight through. No branch ever returns the
     * suspension marker.
     */
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        switch(index) {
            case 0: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    AdEvents adEvents = rewarded.adEvents;
                    // An impression uses adEvents, not mediaEvents. If adEvents is null, no
                    // impression is recorded and no error is raised, and the Throwable catch also
                    // swallows an Error.
                    if (adEvents != null) {
                        adEvents.impressionOccurred();
                    }
                } catch (Throwable unused) {}
                return unit;
            }
            case 1: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Catching only Exception lets an Error from the media call propagate out of
                // invokeSuspend and out of invoke.
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.midpoint();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 2: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.thirdQuartile();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 3: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        // 1.0 is the top of the Open Measurement volume range of 0 to 1; branch 7
                        // reports 0.0.
                        mediaEvents.volumeChange((float) 1.0);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 4: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        // Branches 4 and 6 are identical click reports.
                        mediaEvents.adUserInteraction(InteractionType.CLICK);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 5: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.skipped();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 6: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.adUserInteraction(InteractionType.CLICK);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 7: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.volumeChange((float) 0.0);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 8: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    AdSession adSession = rewarded.adSession;
                    if (adSession != null) {
                        // finish comes before the field is cleared. If finish throws, adSession
                        // stays set, and a later run of this branch calls finish on it again.
                        // Unlike the InterstitialTracker branch, this one catches only Exception,
                        // so an Error thrown by finish escapes.
                        adSession.finish();
                    }
                    // Once adSession is cleared, further runs of this branch do nothing.
                    // mediaEvents and adEvents stay as they were, so other indexes keep reporting
                    // through them.
                    rewarded.adSession = null;
                } catch (Exception unused) {}
                return unit;
            }
            case 9: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        // Pause (9) and resume (10) are separate indexes, and nothing here checks
                        // that they alternate.
                        mediaEvents.pause();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 10: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.resume();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 11: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        // Completion is sent each time index 11 runs, and repeated runs are not
                        // filtered out.
                        mediaEvents.complete();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            // Index 12 and every other value outside 0 to 11, for example -1, land here and report
            // the first quartile.
            default: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = rewarded.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.firstQuartile();
                    }
                } catch (Exception unused) {}
                return unit;
            }
        }
    }
}

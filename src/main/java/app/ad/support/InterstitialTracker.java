/*
 * Reports one Open Measurement event for an interstitial ad, chosen by index, from a coroutine.
 * create and invoke each build a fresh instance with the same index and interstitial. invoke then
 * runs invokeSuspend at once, so the event is sent before invoke returns and nothing suspends.
 * invokeSuspend reads the mediaEvents, adEvents or adSession field of the shared ShowInterstitial
 * at call time, does nothing when that field is null, and swallows failures from the measurement
 * call. Only the session-finishing branch writes shared state, by clearing adSession.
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

import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial;

public final class InterstitialTracker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the event. 0 is resume, 1 complete, 2 first quartile, 3 impression, 4 midpoint and 5
     * third quartile. 6 sets volume to 1.0, 7 and 9 are a click, 8 is skipped and 10 sets volume
     * to 0.0. 11 finishes the session, and any other value is pause. These numbers differ from
     * RewardedTracker's numbers for the same events.
     */
    public final int index;
    /**
     * The activity whose measurement objects are read when the event fires, not when this tracker
     * is built, so objects set or cleared in between are the ones used.
     */
    public final ShowInterstitial interstitial;

    /**
     * The arity 2 passed up matches the scope and continuation arguments of invoke. index is
     * stored as given, even when it lies outside 0 to 12.
     */
    public InterstitialTracker( ShowInterstitial interstitial, Continuation continuation,int index) {
        super(2, continuation);
        this.index = index;
        this.interstitial = interstitial;
    }

    /**
     * Copies this tracker for a new completion, keeping interstitial and index; obj is ignored.
     * Any index outside 0 to 11 becomes 12. For example, 20 and -1 both become 12, which still
     * selects pause.
     */
    public final Continuation create(Object obj, Continuation completion) {
        switch(index) {
            case 0: return new InterstitialTracker( interstitial,completion, 0);
            case 1: return new InterstitialTracker( interstitial,completion, 1);
            case 2: return new InterstitialTracker( interstitial,completion, 2);
            case 3: return new InterstitialTracker( interstitial,completion, 3);
            case 4: return new InterstitialTracker( interstitial,completion, 4);
            case 5: return new InterstitialTracker( interstitial,completion, 5);
            case 6: return new InterstitialTracker( interstitial,completion, 6);
            case 7: return new InterstitialTracker( interstitial,completion, 7);
            case 8: return new InterstitialTracker( interstitial,completion, 8);
            case 9: return new InterstitialTracker( interstitial,completion, 9);
            case 10: return new InterstitialTracker( interstitial,completion, 10);
            case 11: return new InterstitialTracker( interstitial,completion, 11);
            default: return new InterstitialTracker( interstitial,completion,12);
        }
    }

    /**
     * Starts the event directly instead of going through create. obj must be a CoroutineScope or
     * null and obj2 must be a Continuation, or the cast throws before any event is sent. The fresh
     * instance's invokeSuspend runs on the calling thread, and its work is finished when Unit is
     * returned.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch(index) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,0);
                Unit unit = Unit.INSTANCE;
                // The value returned by invokeSuspend is dropped. Every branch yields Unit, which
                // is what this method returns anyway.
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,1);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,2);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,3);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,4);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 5: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,5);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 6: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,6);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 7: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,7);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 8: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,8);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 9: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,9);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 10: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,10);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            case 11: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,11);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) obj2;
                // Indexes outside 0 to 11 build an instance with index 12, so invoke and create
                // agree on pause for them.
                InterstitialTracker interstitialTrackerCreate = new InterstitialTracker( interstitial,completion,12);
                Unit unit = Unit.INSTANCE;
                interstitialTrackerCreate.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Runs the selected event once. throwOnFailure first rethrows any failed Result handed in by a
     * resumer, so no event is sent after a failed resumption; the Unit passed by invoke passes
     * through unchanged. Every branch returns Unit, so callers never receive a suspension marker.
     */
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        switch(index) {
            case 0: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Only Exception is caught here, so an Error from the measurement call still
                // escapes. The impression and finish branches catch Throwable instead.
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    // When mediaEvents is null the event is dropped with no error, and Unit is
                    // still returned.
                    if (mediaEvents != null) {
                        mediaEvents.resume();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 1: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.complete();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            // Branches 2, 4 and 5 report the first quartile, midpoint and third quartile, and
            // branch 1 reports completion. Running the same index twice reports the event twice,
            // because nothing here records that it was already sent.
            case 2: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.firstQuartile();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 3: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    // Impressions go through adEvents rather than mediaEvents. This branch catches
                    // Throwable, so even an Error from impressionOccurred is swallowed.
                    AdEvents adEvents = interstitial.adEvents;
                    if (adEvents != null) {
                        adEvents.impressionOccurred();
                    }
                } catch (Throwable unused) {}
                return unit;
            }
            case 4: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.midpoint();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 5: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.thirdQuartile();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 6: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        // Volume is reported on the Open Measurement scale of 0 to 1: 1.0 here is
                        // full volume, and branch 10 sends 0.0.
                        mediaEvents.volumeChange((float) 1.0);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 7: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        // Branches 7 and 9 send the identical click interaction, so either index
                        // produces the same report.
                        mediaEvents.adUserInteraction(InteractionType.CLICK);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 8: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.skipped();
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 9: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.adUserInteraction(InteractionType.CLICK);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 10: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.volumeChange((float) 0.0);
                    }
                } catch (Exception unused) {}
                return unit;
            }
            case 11: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    AdSession adSession = interstitial.adSession;
                    if (adSession != null) {
                        // finish runs before adSession is cleared. If finish throws, the catch
                        // skips the clearing line and adSession keeps its old value, so a later
                        // run of this branch calls finish on it again.
                        adSession.finish();
                    }
                    // Clearing the shared field turns later runs of this branch into no-ops.
                    // mediaEvents and adEvents are not touched, so other indexes still report
                    // through them.
                    interstitial.adSession = null;
                } catch (Throwable unused) {}
                return unit;
            }
            // Reached for index 12 and for any other value outside 0 to 11; it reports a pause.
            default: {
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    MediaEvents mediaEvents = interstitial.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.pause();
                    }
                } catch (Exception unused) {}
                return unit;
            }
        }
    }
}

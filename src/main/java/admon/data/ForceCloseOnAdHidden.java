/*
 * Resets ad-related state when an ad is hidden, as the body of a coroutine lambda. If the
 * controller's HistoricalClient is enabled, it first launches a PendingImpressionCheckJob on
 * CoroutineLauncher.defaultScope. Then, only for mediationAdType 1, 3 or 4, it clears the
 * inactivity controller's ad-showing flag and resets the ForceCloseController's three jobs, its
 * flags and its ad unit. With a live activity it also resets the shared ForceCloseUiState and
 * posts a DispatchRunnable(11) to the UI thread.
 */
package admon.data;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Job;

import app.historical.HistoricalClient;
import app.historical.PendingImpressionCheckJob;
import app.download.CoroutineLauncher;
import app.download.Logger2;
import app.forceclose2.ForceCloseController;
import app.functions.TwoArgFunction;
import app.coroutine.ContinuationLambda;
import app.dispatch.DispatchRunnable;
import ads.mediation2.ActivityHolder;
import ad.model.AdUnitData;
import android.app.Activity;
import app.forceclose2.ForceCloseUiState;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import registry.ForceCloseRegistry;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class ForceCloseOnAdHidden extends ContinuationLambda implements TwoArgFunction {
    public final /* synthetic */ AdUnitData $adUnit;
    public final /* synthetic */ FeatureController this$0;

    public ForceCloseOnAdHidden(FeatureController controller, AdUnitData adUnit, Continuation continuation) {
        super(2, continuation);
        this.this$0 = controller;
        this.$adUnit = adUnit;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ForceCloseOnAdHidden(this.this$0, this.$adUnit, continuation);
    }

    /**
     * Each call builds a new instance through create, bound to the given continuation, and runs
     * invokeSuspend once with Unit. The reset therefore happens synchronously in the caller. The
     * scope argument is only cast and is never otherwise used.
     */
    public final Object invoke(Object coroutineScope, Object continuation) {
        ForceCloseOnAdHidden action = (ForceCloseOnAdHidden) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        HistoricalClient access$getDbHelper$p = this.this$0.dbHelper;
        if (access$getDbHelper$p.enabled) {
            CoroutineScope defaultScope = CoroutineLauncher.defaultScope;
            PendingImpressionCheckJob checkJob = new PendingImpressionCheckJob(access$getDbHelper$p, null);
            // The check job is launched, not awaited. It runs in defaultScope, so the reset below
            // goes ahead without waiting for it, and the job's lifetime follows that scope rather
            // than this coroutine.
            BuildersKt.launch(CoroutineLauncher.defaultScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, checkJob);
        }
        int i = this.$adUnit.mediationAdType;
        // Any other type, for example 2, ends here with the force-close state untouched; only the
        // impression check above has run.
        if (i == 1 || i == 3 || i == 4) {
            this.this$0.getInactivityController().setAdShowing(false);
            ForceCloseController controller = this.this$0.forceCloseController;
            controller.getClass();
            Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: onAdHidden() called - cancelling all runnable and resetting state");
            // Each job is cancelled and then its field is set to null, so a repeated call finds
            // null and skips the cancel.
            Job job = controller.adPlaybackState;
            if (job != null) {
                job.cancel(null);
            }
            controller.adPlaybackState = null;
            Job job2 = controller.grantApprovedState;
            if (job2 != null) {
                job2.cancel(null);
            }
            controller.grantApprovedState = null;
            Job job3 = controller.forceCloseTimerState;
            if (job3 != null) {
                job3.cancel(null);
            }
            controller.forceCloseTimerState = null;
            controller.isGrantApproved = false;
            controller.isAdClicked = false;
            controller.onForceCloseTimerReached = false;
            controller.adUnit = null;
            Lazy forceCloseLazy = ForceCloseRegistry.lazyInstance;
            Activity activity = ActivityHolder.getInstance().activity;
            // The UI-side reset needs a live activity. Without one, the ForceCloseUiState fields keep their
            // values.
            if (activity != null) {
                ForceCloseUiState.buttonState = 2;
                Job pendingJob = ForceCloseUiState.showJob;
                if (pendingJob != null) {
                    pendingJob.cancel(null);
                }
                ForceCloseUiState.showJob = null;
                // Activity.runOnUiThread runs the runnable at once when already on the UI thread
                // and otherwise queues it, so the completion log below may come before the
                // runnable runs.
                activity.runOnUiThread(new DispatchRunnable(11));
            }
            Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: onAdHidden() completed - all state reset");
        }
        return Unit.INSTANCE;
    }
}

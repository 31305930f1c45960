/*
 * Reports an ad request from a coroutine: it captures a FeatureController and an ad unit id, and
 * invokeSuspend passes that id to the controller's HistoricalClient.onAdRequested.
 */
package admon.data;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class ReportTextAction extends ContinuationLambda implements TwoArgFunction {
    public final /* synthetic */ String $adUnitId;
    public final /* synthetic */ FeatureController this$0;

    public ReportTextAction(FeatureController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.this$0 = controller;
        this.$adUnitId = str;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportTextAction(this.this$0, this.$adUnitId, continuation);
    }

    /**
     * invoke runs a fresh copy made by create straight away, with Unit as its result.
     * ResultKt.throwOnFailure therefore finds no failure, and the call returns Unit unless
     * onAdRequested throws.
     */
    public final Object invoke(Object coroutineScope, Object continuation) {
        ReportTextAction action = (ReportTextAction) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.this$0.dbHelper.onAdRequested(this.$adUnitId);
        return Unit.INSTANCE;
    }
}

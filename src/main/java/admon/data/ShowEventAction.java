/*
 * Records an ad click from inside a coroutine: it captures a FeatureController, an AdUnitData and
 * an int hash, and invokeSuspend hands the ad unit's mediationAdType, gamePlacement and name, with
 * the hash, to the controller's HistoricalClient.onAdClick. invoke runs a fresh copy from create
 * at once and returns Unit.
 */
package admon.data;

import kotlinx.coroutines.CoroutineScope;

import app.historical.HistoricalClient;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import ad.model.AdUnitData;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class ShowEventAction extends ContinuationLambda implements TwoArgFunction {
    public final /* synthetic */ AdUnitData $adUnit;
    public final /* synthetic */ int $adUnitHash;
    public final /* synthetic */ FeatureController this$0;

    public ShowEventAction(FeatureController controller, AdUnitData adUnit, int unitHash, Continuation continuation) {
        super(2, continuation);
        this.this$0 = controller;
        this.$adUnit = adUnit;
        this.$adUnitHash = unitHash;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        AdUnitData view = this.$adUnit;
        int unitHash = this.$adUnitHash;
        return new ShowEventAction(this.this$0, view, unitHash, continuation);
    }

    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowEventAction action = (ShowEventAction) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        HistoricalClient historicalClient = this.this$0.dbHelper;
        AdUnitData view = this.$adUnit;
        // The argument order here is type, placement, hash, name, unlike onImpressionReceived,
        // which takes the name first. The two leading ints could be swapped without a compile
        // error, so keep this order when editing.
        historicalClient.onAdClick(view.mediationAdType, view.gamePlacement, this.$adUnitHash, view.name);
        return Unit.INSTANCE;
    }
}

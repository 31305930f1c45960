/*
 * Records an ad impression from inside a coroutine. The constructor captures a FeatureController,
 * an AdUnitData, an int hash and x and y coordinates. invoke makes a fresh copy through create and
 * runs invokeSuspend once, which passes the ad unit's name, mediationAdType and gamePlacement,
 * with the hash and coordinates, to the controller's HistoricalClient. Nothing is launched, so the
 * call finishes on the caller's thread.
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

public final class ReportMetricsAction extends ContinuationLambda implements TwoArgFunction {
    public final /* synthetic */ AdUnitData $adUnit;
    public final /* synthetic */ int $adUnitHash;
    public final /* synthetic */ double $x;
    public final /* synthetic */ double $y;
    public final /* synthetic */ FeatureController this$0;

    public ReportMetricsAction(FeatureController controller, AdUnitData adUnit, int unitHash, double xCoord, double yCoord, Continuation continuation) {
        super(2, continuation);
        this.this$0 = controller;
        this.$adUnit = adUnit;
        this.$adUnitHash = unitHash;
        this.$x = xCoord;
        this.$y = yCoord;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        AdUnitData view = this.$adUnit;
        int unitHash = this.$adUnitHash;
        double gidX = this.$x;
        // create copies all five captured values, so the new instance reports exactly what this
        // one would.
        return new ReportMetricsAction(this.this$0, view, unitHash, gidX, this.$y, continuation);
    }

    public final Object invoke(Object coroutineScope, Object continuation) {
        ReportMetricsAction action = (ReportMetricsAction) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        HistoricalClient historicalClient = this.this$0.dbHelper;
        AdUnitData view = this.$adUnit;
        String str = view.name;
        int i = view.mediationAdType;
        int i2 = view.gamePlacement;
        int i3 = this.$adUnitHash;
        double d = this.$x;
        double d2 = this.$y;
        // The order is name, type, placement, hash, x, y. The three ints, or the two doubles,
        // would still compile if swapped, so a reorder would silently record the wrong values.
        historicalClient.onImpressionReceived(str, i, i2, i3, d, d2);
        return Unit.INSTANCE;
    }
}

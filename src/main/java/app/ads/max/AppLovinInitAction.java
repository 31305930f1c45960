/*
 * Coroutine body that starts the AppLovin SDK for an activity with a prepared initialization
 * configuration. Completion goes to a CallbackDispatcher built from the stored listener and
 * callback. create copies the four captured values into a fresh instance bound to a new
 * continuation. invoke makes that copy and runs its body once, returning Unit; no step in the body
 * suspends.
 */
package app.ads.max;

import kotlinx.coroutines.CoroutineScope;

import ads.mediation.DalvaVelController;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.coroutine.ContinuationLambda;

import app.functions.TwoArgFunction;

import mediation.callbacks.CallbackDispatcher;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

public final class AppLovinInitAction extends ContinuationLambda implements TwoArgFunction {
    public final Activity activity;
    public final AppLovinSdkInitializationConfiguration configuration;
    public final MaxSdkInitializer listener;
    public final DalvaVelController callback;

    public AppLovinInitAction(Activity activity, AppLovinSdkInitializationConfiguration configuration, MaxSdkInitializer maxInitializationListener, DalvaVelController adLoadCallback, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.configuration = configuration;
        this.listener = maxInitializationListener;
        this.callback = adLoadCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppLovinInitAction(this.activity, this.configuration, this.listener, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AppLovinInitAction action = (AppLovinInitAction) create((CoroutineScope) scope, (Continuation) continuation);
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resumed value that carries a failure is rethrown here, before the SDK is touched.
        ResultKt.throwOnFailure(obj);
        // The SDK reports the outcome of initialization through the dispatcher's callback, not
        // through this method's return value, which is always Unit.
        AppLovinSdk.getInstance(this.activity).initialize(this.configuration, new CallbackDispatcher(6, this.listener, this.callback));
        return Unit.INSTANCE;
    }
}

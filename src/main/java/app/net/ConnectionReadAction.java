/*
 * Coroutine body that reads the response of an open HttpURLConnection through
 * HttpConnector.readResponse and passes the result to a one-argument callback. create copies the
 * callback, connector and connection into a new instance for a fresh continuation. invoke builds
 * that copy and runs its body at once, returning Unit; the body never suspends.
 */
package app.net;

import app.coroutines.TaskScope;

import app.coroutine.ContinuationLambda;

import app.functions.OneArgFunction;

import app.functions.TwoArgFunction;

import java.net.HttpURLConnection;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

public final class ConnectionReadAction extends ContinuationLambda implements TwoArgFunction {
    public final OneArgFunction callback;
    public final HttpConnector request;
    public final HttpURLConnection connection;

    public ConnectionReadAction(OneArgFunction action, HttpConnector httpClient, HttpURLConnection connection, Continuation continuation) {
        super(2, continuation);
        this.callback = action;
        this.request = httpClient;
        this.connection = connection;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectionReadAction(this.callback, this.request, this.connection, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ConnectionReadAction action = (ConnectionReadAction) create((TaskScope) scope, (Continuation) continuation);
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumed value is rethrown here, so the callback is not invoked in that case.
        ResultKt.throwOnFailure(obj);
        HttpConnector httpClient = this.request;
        HttpURLConnection httpURLConnection = this.connection;
        // getClass only serves as a null check on the connector: it throws NullPointerException if
        // the connector is null, even though readResponse is called statically.
        httpClient.getClass();
        // The callback receives whatever readResponse returns for this connection, and it runs on
        // the coroutine's own thread.
        this.callback.invoke(HttpConnector.readResponse(httpURLConnection));
        return Unit.INSTANCE;
    }
}

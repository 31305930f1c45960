/*
 * Resumption frame for EventHandler.loadTcfData: resuming stores the result, sets label bit 31 and
 * calls loadTcfData again with this frame.
 */
package app.coroutines.wrap;

import app.coroutine.ContinuationImpl;

import app.coroutine.ResultBox;
import app.handler.EventHandler;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendCallWrapper extends ContinuationImpl {
    public final EventHandler delegate;
    public Object result;
    public int label;
    public EventHandler caller;

    public SuspendCallWrapper(final EventHandler delegate,
                       final Continuation owner) {
        super(owner);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        label |= 0x80000000;
        final Object e = delegate.loadTcfData(null, this);
        // The suspension marker passes through unchanged so the caller keeps waiting; any other
        // value is wrapped with ResultBox.box.
        return e == CoroutineSingletons.COROUTINE_SUSPENDED ? e : ResultBox.box(e);
    }
}

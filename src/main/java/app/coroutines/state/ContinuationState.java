/*
 * Saved frame for a suspended StateHost.execute call: resuming records the result and re-enters
 * execute with this same frame.
 */
package app.coroutines.state;

import app.coroutine.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ContinuationState extends ContinuationImpl {
    public final StateHost host;
    public Object result;
    public int label;
    public StateHost owner;
    public String tag;

    public ContinuationState(final StateHost host,
                      final Continuation owner) {
        super(owner);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting bit 31 (label 1 becomes 0x80000001) lets execute tell a resumption apart from a
        // fresh call.
        label |= 0x80000000;
        return host.execute(null, null, this);
    }
}

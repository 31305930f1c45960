package app.flow;

import app.data.Record;

import kotlin.coroutines.Continuation;

public final class ChainedInvokeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ComplianceWrapper savedWrapper;
    public Record savedRecord;
    public Object pendingResult;
    public int label;
    public final ComplianceWrapper wrapper;

    public ChainedInvokeContinuation(ComplianceWrapper complianceWrapper, Continuation continuation) {
        super(continuation);
        this.wrapper = complianceWrapper;
    }

    /**
     * Stores the resumed value, then sets the top bit of label before handing this object back to
     * execute. Because null is passed as the first argument, only this object's fields carry state
     * into that call.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        this.label |= 0x80000000;
        return this.wrapper.execute(null, this);
    }
}

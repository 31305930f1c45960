package app.dependency;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;

public final class MapIterationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int stateFlags;
    public final ComplianceWrapper owner;
    public AdController2 controller;
    public Iterator iterator;
    public Map map;
    public Qc.a_2 key;
    public Map resultMap;
    public Object value;
    public Object result;

    public MapIterationContinuation(ComplianceWrapper owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The result is stored before the sign bit is set, so owner.resume sees both together and
        // treats this call as a resumption.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}

/*
 * Holds the state of a suspended ConsentDataRepository.fetchAdTechProviders call, with L$0 to L$2
 * keeping the repository and two lists. invokeSuspend stores the resumed value, sets label's sign
 * bit and re-enters the method with null arguments and this object.
 */
package app.flow3;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.coroutine.ContinuationImpl;
import app.consent7.ConsentDataRepository;

public final class FlowResumeState extends ContinuationImpl {
    public ConsentDataRepository L$0;
    public List L$1;
    public List L$2;
    public int label;
    public Object result;
    public final /* synthetic */ ConsentDataRepository this$0;

    public FlowResumeState(ConsentDataRepository consentDataRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = consentDataRepository;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAdTechProviders(null, null, this);
    }
}

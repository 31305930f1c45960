/*
 * Holds the state of a suspended ConsentDataRepository.fetchLegalBasisLocalization call, with L$0
 * keeping the repository. invokeSuspend stores the resumed value in result, sets label's sign bit
 * and re-enters the method with null, false and this object.
 */
package app.suspend;

import kotlin.coroutines.Continuation;

import app.coroutine.ContinuationImpl;
import app.consent7.ConsentDataRepository;

public final class ResumeState extends ContinuationImpl {
    public ConsentDataRepository L$0;
    public int label;
    public Object result;
    public final /* synthetic */ ConsentDataRepository this$0;

    public ResumeState(ConsentDataRepository consentDataRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = consentDataRepository;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchLegalBasisLocalization(null, false, this);
    }
}

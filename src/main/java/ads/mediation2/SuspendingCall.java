/*
 * Holds the suspended state of MediationManager.initialize, so that call can resume with its saved
 * manager, flag, result and label.
 */
package ads.mediation2;

import app.coroutine.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendingCall extends ContinuationImpl {

    public MediationManager savedManager;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final MediationManager owner;

    public SuspendingCall(MediationManager mediationManager, Continuation continuation) {
        super(continuation);
        this.owner = mediationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value and sets the top bit of label, then re-enters initialize with
        // this object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.initialize(false, this);
    }
}

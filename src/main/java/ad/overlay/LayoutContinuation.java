/*
 * Continuation frame for WebTrafficPresenter.recreateWebView$cryptogram: when the suspended call
 * resumes, it stores the resume value and re-enters that method with itself as the continuation.
 */
package ad.overlay;

import android.view.ViewGroup;

import kotlin.coroutines.Continuation;

public final class LayoutContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public WebTrafficPresenter layoutOwner;
    public ViewGroup.LayoutParams layoutParams;
    public Object result;
    public int labelState;
    public final WebTrafficPresenter owner;

    public LayoutContinuation(WebTrafficPresenter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Marks the state machine as resumed
        this.labelState |= Integer.MIN_VALUE;
        // The returned value is whatever the method yields on re-entry, which may be
        // COROUTINE_SUSPENDED again.
        return owner.recreateWebView$cryptogram(this);
    }
}

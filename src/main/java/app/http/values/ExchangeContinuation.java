/*
 * Holds suspension state for AppUtils.readFromChannel: each resume records the resumed value and
 * re-enters that function with this continuation.
 */
package app.http.values;

import app.interstitial.AppUtils;

import kotlin.coroutines.Continuation;

public final class ExchangeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public Object result;
	public int label;

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Flags the call as resumed from suspension
		this.label |= Integer.MIN_VALUE;
		return AppUtils.readFromChannel(null, this);
	}

	public ExchangeContinuation(Continuation continuation) {
	  super(continuation);
	}
}

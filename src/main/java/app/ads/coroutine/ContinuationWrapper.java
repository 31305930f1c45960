/*
 * Continuation object for FeatureConfigHolder.initializeFeature. When resumed, it records the
 * result in result, sets the sign bit of state, and calls initializeFeature again with itself, so
 * that call can read both values from it.
 */
package app.ads.coroutine;

import app.feature.FeatureConfigHolder;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public FeatureConfigHolder featureHolder;
    public Object result;
    public int state;
    public final FeatureConfigHolder owner;

    public ContinuationWrapper(FeatureConfigHolder featureConfigHolder, Continuation continuation) {
        super(continuation);
        this.owner = featureConfigHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.initializeFeature(this);
    }
}

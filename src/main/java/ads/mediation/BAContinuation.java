/*
 * Resumes applyCeilFloor on DalvaVelController. It is built with the controller and the caller's
 * continuation, and on each resume it stores the value, flags the label and calls applyCeilFloor
 * again with itself.
 */
package ads.mediation;

import ad.model.BannerAdUnit;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import mediation.max.AppOpenManager;

/**
 * Keeps the banner unit and the current manager between suspensions of applyCeilFloor on
 * DalvaVelController.
 */
public final class BAContinuation extends ContinuationImpl {



    public BAContinuation(DalvaVelController obj, Continuation continuation) {
        // The caller's continuation becomes the completion, which receives what applyCeilFloor
        // finally returns.
        super(continuation);
        this.target = obj;

    }

    public DalvaVelController               receiver;
    public BannerAdUnit    entry;
    public Object                          l;
    public DalvaVelController               target;
    public AppOpenManager item;
    public int                             label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // Only the sign bit is set, so the state stays in the low bits: label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.target.applyCeilFloor(null, null, this);
    }
}

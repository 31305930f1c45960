/*
 * Coroutine body that forwards ad audio playback events to the audio listener kept on the
 * AdStateHolder singleton. The kind given at construction picks the event, and create and invoke
 * both build a fresh instance for the new continuation, keeping 0 and 1 and turning any other
 * value into 2. invoke runs that instance's invokeSuspend at once and returns Unit, so the caller
 * never sees a suspension.
 */
package ad.overlay;

import com.draratix.android.sdk.core.DraraTixIf;

import app.controller.AdStateHolder;

import kotlin.coroutines.Continuation;

public final class AudioEventTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // 0: no-op, 1: audio ended, otherwise: audio started
    public final int kind;

    /**
     * The first argument is the lambda arity passed up to SuspendLambda; create and invoke always
     * pass 2, matching the two arguments of a Function2.
     */
    public AudioEventTask(int i, int i2, Continuation continuation) {
        super(i, continuation);
        this.kind = i2;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        int i = this.kind;
        if (i == 0) {
            return new AudioEventTask(2, 0, continuation);
        }
        if (i != 1) {
            return new AudioEventTask(2, 2, continuation);
        }
        return new AudioEventTask(2, 1, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        int i = this.kind;
        kotlinx.coroutines.CoroutineScope coroutineScope2 = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        Continuation continuation2 = (Continuation) continuation;
        if (i == 0) {
            AudioEventTask action = new AudioEventTask(2, 0, continuation2);
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            action.invokeSuspend(unit);
            return unit;
        }
        if (i != 1) {
            AudioEventTask action2 = new AudioEventTask(2, 2, continuation2);
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            action2.invokeSuspend(unit);
            return unit;
        }
        AudioEventTask action3 = new AudioEventTask(2, 1, continuation2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action3.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.kind;
        if (i == 0) {
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // Kind 0 only rethrows a failed resume value and does nothing else.
            kotlin.ResultKt.throwOnFailure(result);
            return unit;
        }
        if (i != 1) {
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            // The listener is read when the body runs, not when the task is built, so a null
            // listener at that moment drops the start event without an error.
            DraraTixIf.DraraTixAudioAdListener audioAdListener = AdStateHolder.instance.audioAdListener;
            if (audioAdListener != null) {
                audioAdListener.onAdAudioStart();
            }
            return unit;
        }
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Kind 1 is the only value that reports the end of audio; values such as 2, 3 or -1 all
        // reach the start branch above.
        DraraTixIf.DraraTixAudioAdListener audioAdListener2 = AdStateHolder.instance.audioAdListener;
        if (audioAdListener2 != null) {
            audioAdListener2.onAdAudioEnd();
        }
        return unit;
    }
}

/*
 * Forwards one ad lifecycle event to a CrackleAdListener as a coroutine body, with classId
 * choosing which event. invoke clones the instance through create, keeping the same listener and
 * id, then runs invokeSuspend. invokeSuspend checks the incoming result and calls a single
 * listener method. Ids 0 and 3 call onAdDismissed, 1 and 4 call onAdDisplayed, and 2 and 5 call
 * onAdClicked.
 */
package ads;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class ListenerNotifier extends ContinuationLambda implements TwoArgFunction {
    /**
     * Meaningful ids are 0 to 5. create turns any value outside 0 to 4, negative ones included,
     * into 5, so an unknown id is reported as a click.
     */
    public final int classId;
    public final CrackleAdListener listener;

    public ListenerNotifier(CrackleAdListener crackleAdListener, Continuation continuation, int i) {
        super(2, continuation);
        this.classId = i;
        this.listener = crackleAdListener;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All six branches do the same thing, so the id matters only through create and
        // invokeSuspend.
        switch (this.classId) {
            case 0:
                return ((ListenerNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ListenerNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ListenerNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ListenerNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((ListenerNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ListenerNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies share the listener, and only the continuation is new, so every copy notifies the
        // same listener object.
        switch (this.classId) {
            case 0:
                return new ListenerNotifier(this.listener, continuation, 0);
            case 1:
                return new ListenerNotifier(this.listener, continuation, 1);
            case 2:
                return new ListenerNotifier(this.listener, continuation, 2);
            case 3:
                return new ListenerNotifier(this.listener, continuation, 3);
            case 4:
                return new ListenerNotifier(this.listener, continuation, 4);
            default:
                // For example, classId 7 reaches this default, the copy gets 5, and its
                // invokeSuspend then calls onAdClicked.
                return new ListenerNotifier(this.listener, continuation, 5);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        CrackleAdListener crackleAdListener = this.listener;
        switch (this.classId) {
            case 0:
                // Each branch checks the result before notifying, so a failed resume throws
                // instead of reporting the event.
                ResultKt.throwOnFailure(obj);
                crackleAdListener.onAdDismissed();
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                crackleAdListener.onAdDisplayed();
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                crackleAdListener.onAdClicked();
                return unit;
            case 3:
                ResultKt.throwOnFailure(obj);
                crackleAdListener.onAdDismissed();
                return unit;
            case 4:
                ResultKt.throwOnFailure(obj);
                crackleAdListener.onAdDisplayed();
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                crackleAdListener.onAdClicked();
                return unit;
        }
    }
}

/*
 * Reruns every consent save held in the persisted consents buffer, passing each entry's
 * SaveConsentsData to ConsentManager.runConsentAction one after another. The order comes from
 * sorting with a MultiComparator built with 10. The stored buffer is only read here and never
 * rewritten.
 */
package consent.buffer;

import kotlin.collections.CollectionsKt;
import app.context.ConsentStorageManager;
import kotlin.Unit;
import app.coroutine.ContinuationLambda;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import app.sort.MultiComparator;

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class ReplayBufferedConsents extends ContinuationLambda implements TwoArgFunction {

    public final ConsentManager consentManager;

    public ReplayBufferedConsents(ConsentManager consentManager, Continuation continuation) {
        super(2, continuation);
        this.consentManager = consentManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReplayBufferedConsents(this.consentManager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((ReplayBufferedConsents) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConsentManager consentManager = this.consentManager;
        Iterable iterable = ((ConsentStorageManager) consentManager.storageManager).getConsentsBuffer().a;
        // sortedWith returns a new list, so the stored order is untouched, and an empty buffer
        // runs no actions. Each call returns before the next entry is passed.
        for (ConsentsBufferEntry consentsBufferEntry : (List<ConsentsBufferEntry>) CollectionsKt.sortedWith(iterable, new MultiComparator(10))) {
            ConsentManager.runConsentAction(consentManager, consentsBufferEntry.b);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Appends one consent save to the persisted consents buffer unless an equal entry is already
 * there. The entry is keyed by the save's a.e value and carries the whole SaveConsentsData. The
 * updated buffer is JSON-encoded and written under "consents_buffer". RemoveConsentFromBuffer
 * drops entries by the same key, and ReplayBufferedConsents reruns the entries that remain.
 */
package consent.buffer;

import kotlin.collections.CollectionsKt;
import app.context.ConsentStorageManager;
import kotlin.Unit;
import app.coroutine.ContinuationLambda;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import json.JsonProvider;
import kotlin.ResultKt;
import u3.CommonUtilsKt;

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer;
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry;
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.KSerializer;

public final class AddConsentToBuffer extends ContinuationLambda implements TwoArgFunction {

    public final SaveConsentsData $consentsData;

    public final ConsentManager consentManager;

    public AddConsentToBuffer(ConsentManager consentManager, SaveConsentsData saveConsentsData, Continuation continuation) {
        super(2, continuation);
        this.consentManager = consentManager;
        this.$consentsData = saveConsentsData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddConsentToBuffer(this.consentManager, this.$consentsData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((AddConsentToBuffer) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConsentManager consentManager = this.consentManager;
        ConsentsBuffer consentsBuffer = ((ConsentStorageManager) consentManager.storageManager).getConsentsBuffer();
        ConsentsBufferEntry consentsBufferEntry = new ConsentsBufferEntry(this.$consentsData.a.e, this.$consentsData);
        List list = consentsBuffer.a;
        // The duplicate check goes through the entry's equals, so a second save with the same key
        // and data writes nothing and leaves storage untouched.
        if (!list.contains(consentsBufferEntry)) {
            // The stored list is copied rather than changed in place, and the new ConsentsBuffer
            // wraps the copy with the new entry at its end.
            List mutableList = CollectionsKt.toMutableList(list);
            mutableList.add(consentsBufferEntry);
            ConsentsBuffer updatedBuffer = new ConsentsBuffer(mutableList);
            ConsentStorageManager storageManager = (ConsentStorageManager) consentManager.storageManager;
            // CommonUtilsKt.assertMainThread is called before the buffer is encoded and written.
            CommonUtilsKt.assertMainThread();
            KSerializer serializer = ConsentsBuffer.Companion.serializer();
            String json = JsonProvider.instance.encode(serializer, updatedBuffer);
            storageManager.storage.putString("consents_buffer", json);
        }
        return Unit.INSTANCE;
    }
}

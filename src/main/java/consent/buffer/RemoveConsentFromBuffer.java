/*
 * Rewrites the persisted consents buffer without the entries that belong to one consent save.
 * Entries are matched on their a field against the save's a.e value, which is the same key
 * AddConsentToBuffer gives new entries. The filtered list is JSON-encoded and written back under
 * "consents_buffer".
 */
package consent.buffer;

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

import kotlin.coroutines.Continuation;

import kotlinx.serialization.KSerializer;

public final class RemoveConsentFromBuffer extends ContinuationLambda implements TwoArgFunction {

    public final SaveConsentsData $consentsData;

    public final ConsentManager consentManager;

    public RemoveConsentFromBuffer(ConsentManager consentManager, SaveConsentsData saveConsentsData, Continuation continuation) {
        super(2, continuation);
        this.consentManager = consentManager;
        this.$consentsData = saveConsentsData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveConsentFromBuffer(this.consentManager, this.$consentsData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((RemoveConsentFromBuffer) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConsentManager consentManager = this.consentManager;
        Iterable iterable = ((ConsentStorageManager) consentManager.storageManager).getConsentsBuffer().a;
        ArrayList arrayList = new ArrayList();
        // keep every buffered entry except the one for this consent
        for (Object item : iterable) {
            // Every entry with a matching key is dropped, not only the first, so duplicates with
            // that key are cleared together; for example, keys 1, 2, 2, 3 with this save keyed 2
            // leave 1, 3.
            if (((ConsentsBufferEntry) item).a != this.$consentsData.a.e) {
                arrayList.add(item);
            }
        }
        // The buffer is written back even when nothing matched, and an empty result is stored as
        // an empty buffer rather than removing the key.
        ConsentsBuffer updatedBuffer = new ConsentsBuffer(arrayList);
        ConsentStorageManager storageManager = (ConsentStorageManager) consentManager.storageManager;
        // CommonUtilsKt.assertMainThread is called before encoding, as in AddConsentToBuffer.
        CommonUtilsKt.assertMainThread();
        KSerializer serializer = ConsentsBuffer.Companion.serializer();
        String json = JsonProvider.instance.encode(serializer, updatedBuffer);
        storageManager.storage.putString("consents_buffer", json);
        return Unit.INSTANCE;
    }
}

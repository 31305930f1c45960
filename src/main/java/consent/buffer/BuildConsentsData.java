/*
 * Builds the SaveConsentsData for a consent action from the current state and hands it to
 * ConsentManager.runConsentAction. A TCF_STRING_CHANGE action sends no service entries but
 * attaches the stored consent string and the additional-consent value. Every other action sends
 * the snapshot's entries with neither of those. In both cases the settings, the snapshot
 * identifier and the action's kind feed the transfer object.
 */
package consent.buffer;

import kotlin.collections.MapsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import app.consent.ConsentAction;
import app.consent.ConsentSnapshot;
import app.context.ConsentStorageManager;
import app.context.KeyValueStorage;
import kotlin.Unit;
import app.coroutine.ContinuationLambda;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import app.state.ConsentState;
import consent.ConsentType;

import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF;
import com.usercentrics.sdk.v2.consent.data.ConsentStringObject;
import com.usercentrics.sdk.v2.consent.data.DataTransferObject;
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData;
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings;

import kotlin.coroutines.Continuation;

public final class BuildConsentsData extends ContinuationLambda implements TwoArgFunction {

    public final ConsentAction $action;

    public final ConsentManager consentManager;

    public BuildConsentsData(ConsentManager consentManager, ConsentAction action, Continuation continuation) {
        super(2, continuation);
        this.consentManager = consentManager;
        this.$action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BuildConsentsData(this.consentManager, this.$action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((BuildConsentsData) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConsentManager consentManager = this.consentManager;
        ConsentStringObject consentStringObject = null;
        ConsentAction action = this.$action;
        ConsentState state = consentManager.state;
        SaveConsentsData consentsData;
        if (action == ConsentAction.TCF_STRING_CHANGE) {
            // For this action the entry list is empty instead of the snapshot entries.
            DataTransferObject dataTransferObject = DataTransferObject.Companion.a(consentManager.getSettings(), state.snapshot.identifier, EmptyList.INSTANCE, action, action.getKind());
            ConsentStorageManager consentStorageManager = (ConsentStorageManager) consentManager.storageManager;
            KeyValueStorage keyValueStorage = consentStorageManager.getKeyValueStorage();
            // A missing additional-consent key becomes an empty string, so in this branch the
            // third argument of SaveConsentsData is never null.
            String additionalConsent = keyValueStorage.getString("IABTCF_AddtlConsent", null);
            if (additionalConsent == null) {
                additionalConsent = "";
            }
            StorageTCF storageTCF = consentStorageManager.storageTcf;
            // prefer the stored TCF string, fall back to the US privacy string
            if (!StringsKt.isBlank(storageTCF.a)) {
                // storageTCF.b fills the second field, which is an empty map when the US privacy
                // string is used instead.
                consentStringObject = new ConsentStringObject(storageTCF.a, storageTCF.b);
            } else {
                String usPrivacyString = keyValueStorage.getString("IABUSPrivacy_String", null);
                if (usPrivacyString == null) {
                    usPrivacyString = "";
                }
                if (!StringsKt.isBlank(usPrivacyString)) {
                    consentStringObject = new ConsentStringObject(usPrivacyString, MapsKt.emptyMap());
                }
            }
            consentsData = new SaveConsentsData(dataTransferObject, consentStringObject, additionalConsent);
        } else {
            DataTransferObject.Companion companion = DataTransferObject.Companion;
            UsercentricsSettings settings = consentManager.getSettings();
            ConsentSnapshot snapshot = state.snapshot;
            String identifier = snapshot.identifier;
            ConsentType kind = action.getKind();
            DataTransferObject dataTransferObject = companion.a(settings, identifier, snapshot.entries, action, kind);
            // Outside TCF_STRING_CHANGE, both the consent string object and the additional consent
            // are null rather than empty.
            consentsData = new SaveConsentsData(dataTransferObject, null, null);
        }
        // The action runs before this body returns, and this class itself writes nothing to
        // storage.
        ConsentManager.runConsentAction(consentManager, consentsData);
        return Unit.INSTANCE;
    }
}

package app.consent

import com.usercentrics.sdk.UsercentricsServiceConsent

/** The consents a save sends: the controller id they belong to and one entry per service. */
class ConsentSnapshot(
    @JvmField val identifier: String,
    @JvmField val entries: List<UsercentricsServiceConsent>
)

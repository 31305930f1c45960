package app.consent

import consent.ConsentType

/**
 * Why consents are saved. The user's own answers are explicit; the saves the platform makes by
 * itself (first load, essential services, region, restored session, a new TC string) are implicit.
 */
enum class ConsentAction(private val kind: ConsentType) {
    ACCEPT_ALL_SERVICES(ConsentType.EXPLICIT),
    DENY_ALL_SERVICES(ConsentType.EXPLICIT),
    UPDATE_SERVICES(ConsentType.EXPLICIT),
    ESSENTIAL_CHANGE(ConsentType.IMPLICIT),
    INITIAL_PAGE_LOAD(ConsentType.IMPLICIT),
    NON_EU_REGION(ConsentType.IMPLICIT),
    SESSION_RESTORED(ConsentType.IMPLICIT),
    TCF_STRING_CHANGE(ConsentType.IMPLICIT);

    fun getKind(): ConsentType = kind
}

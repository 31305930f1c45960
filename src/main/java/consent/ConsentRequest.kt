package consent

/**
 * The legal framework a consent is given under; the adapters apply it per variant.
 */
enum class ConsentRequest {
    GDPR,
    CCPA,
    TCF,
    NON_GDPR
}

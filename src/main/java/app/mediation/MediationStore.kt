package app.mediation

/** The process-wide mediation store, made on first use (getMediationStore). */
class MediationStore {
    companion object {
        @JvmField
        val instanceLazy: Lazy<MediationStore> = lazy { MediationStore() }
    }
}

/*
 * Fetches and decodes consent-related JSON through a cached repository base class, and each
 * instance serves one kind of content. The constructor sets type, which getKey maps to a cache
 * key; for types 0, 1 and 3 the key also includes the stored language. Most fetch methods store
 * their language argument first, then call fetchContent or fetchResponse from the base class and
 * decode the body with the shared JsonProvider configuration. fetchAdTechProviders also filters
 * the decoded provider map against the requested and consented ids.
 */
package app.consent7

import app.coroutines.state.StateFetcher
import app.factory.NetworkStrategy
import app.flow3.AcpConfigFetcher
import app.http.HttpResponse
import app.logging.Logger2
import app.state.ServiceHolder
import app.suspend.TranslationsFetcher
import json.JsonParser
import json.JsonProvider
import coroutine.state.CachedRepository
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.acm.data.AdditionalConsentModeListResponse
import com.usercentrics.sdk.services.api.NewServiceTemplates
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import com.usercentrics.tcf.core.model.gvl.Declarations
import cyvonix.CyvoNix
import kotlinx.serialization.decodeFromString
import vendorlist.FetchVendorListForLanguage

internal class ConsentDataRepository : CachedRepository<Any?> {
    // Selects the cache key: 0 aggregator, 1 TCF declarations, 2 ACP, 3 translations
    private val type: Int
    /**
     * Holds a ServiceHolder or a StateFetcher, depending on the constructor; fetchServiceTemplates
     * casts it to StateFetcher, so only an instance built with the StateFetcher constructor can
     * make that call.
     */
    val api: Any
    /**
     * Usually a String. It is shared between calls and read by getKey, so the language of the
     * latest fetch decides the cache key.
     */
    private var language: Any

    constructor(
        api: ServiceHolder,
        jsonParser: JsonParser,
        logger: Logger2,
        cyvoNixStorage: CyvoNix,
        networkStrategy: NetworkStrategy
    ) : super(logger, cyvoNixStorage, networkStrategy) {
        type = 1
        this.api = api
        language = "en"
    }

    // The marker parameter only distinguishes this overload
    constructor(
        api: ServiceHolder,
        jsonParser: JsonParser,
        logger: Logger2,
        cyvoNixStorage: CyvoNix,
        networkStrategy: NetworkStrategy,
        marker: Byte
    ) : super(logger, cyvoNixStorage, networkStrategy) {
        type = 2
        this.api = api
        // getKey never casts language for type 2, so a non-String value here does not break the
        // key.
        language = jsonParser
    }

    // The marker parameter only distinguishes this overload
    constructor(
        api: ServiceHolder,
        jsonParser: JsonParser,
        logger: Logger2,
        cyvoNixStorage: CyvoNix,
        networkStrategy: NetworkStrategy,
        marker: Char
    ) : super(logger, cyvoNixStorage, networkStrategy) {
        type = 3
        this.api = api
        language = "en"
    }

    constructor(
        api: StateFetcher,
        json: JsonParser,
        logger: Logger2,
        cyvoNixStorage: CyvoNix,
        networkStrategy: NetworkStrategy
    ) : super(logger, cyvoNixStorage, networkStrategy) {
        type = 0
        this.api = api
        language = "en"
    }

    /**
     * For example, a type 1 instance after fetchDeclarations("de") gives "tcf-declarations-de";
     * any type other than 0, 1 or 2 falls through to the translations key.
     */
    override fun getKey(): String {
        return when (type) {
            0 -> "aggregator-${language as String}"
            1 -> "tcf-declarations-${language as String}"
            2 -> "acp"
            else -> "translations-${language as String}"
        }
    }

    suspend fun fetchDeclarations(language: String): Declarations {
        // getKey reads this field, so it is set before fetchContent runs.
        this.language = language
        val fetcher = FetchVendorListForLanguage(this, language)
        // Passes false in the slot that the other fetch methods fill with their forceRefresh flag.
        val body = fetchContent(false, fetcher)
        val jsonConfig = JsonProvider.json
        return jsonConfig.decodeFromString<Declarations>(body)
    }

    suspend fun fetchServiceTemplates(language: String, list: List<String>, forceRefresh: Boolean): Any {
        this.language = language
        val body = fetchContent(forceRefresh) {
            val fetcher = api as StateFetcher
            val map = buildHeaders()
            fetcher.fetchTemplates(language, list, map)
        }
        val jsonConfig = JsonProvider.json
        return jsonConfig.decodeFromString<NewServiceTemplates>(body).a
    }

    suspend fun fetchLegalBasisLocalization(language: String, forceRefresh: Boolean): LegalBasisLocalization {
        this.language = language
        val fetcher = TranslationsFetcher(this, language)
        val body = fetchContent(forceRefresh, fetcher::fetch)
        val jsonConfig = JsonProvider.json
        return jsonConfig.decodeFromString<LegalBasisLocalization>(body)
    }

    suspend fun fetchAdTechProviders(ids: List<Int>, consentedIds: List<Int>): List<AdTechProvider> {
        // Unlike the other fetch methods, this one does not set language, so the key depends only
        // on type and whatever language is already stored.
        val response = fetchResponse(false, AcpConfigFetcher(this)::fetch)
        val currentLanguage = language
        val body = response.body
        val jsonConfig = JsonProvider.json
        val providers = jsonConfig.decodeFromString<AdditionalConsentModeListResponse>(body).a
        val result = ArrayList<AdTechProvider>()
        for (entry in providers.entries) {
            // Keys that are not integers, or integers missing from ids, produce no provider and
            // are skipped.
            val integer = entry.key.toIntOrNull()
            val provider: AdTechProvider?
            if (integer != null && ids.contains(integer)) {
                val intValue = integer
                // Elements 0 and 1 of the value list become the provider's first and third
                // arguments, and a shorter list throws. For example, key "12" with ["A","B"] gives
                // AdTechProvider("A", 12, "B", flag).
                val firstValue = (entry.value as List<String>)[0]
                val secondValue = (entry.value as List<String>)[1]
                // consentedIds only sets the flag; an id listed there but absent from ids is still
                // skipped.
                val contains = consentedIds.contains(integer)
                provider = AdTechProvider(firstValue, intValue, secondValue, contains)
            } else {
                provider = null
            }
            if (provider != null) {
                result.add(provider)
            }
        }
        return result
    }
}

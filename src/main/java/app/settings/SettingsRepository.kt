package app.settings

import app.consent6.LocationAwareResponse
import app.factory.NetworkStrategy
import json.JsonParser
import json.JsonProvider
import app.logging.Logger2
import app.http.ConsentHttpClient
import app.state.ServiceHolder
import coroutine.state.CachedRepository
import cyvonix.CyvoNix
import com.usercentrics.sdk.v2.language.data.LanguageData
import com.usercentrics.sdk.v2.ruleset.data.RuleSet
import com.usercentrics.tcf.core.model.gvl.VendorList
import kotlinx.serialization.decodeFromString
import vendorlist.FetchEnglishVendorList

/**
 * Serves the language list, the rule set or the TCF vendor list; [kind] tells which one.
 */
internal class SettingsRepository : CachedRepository<Any?> {

    /**
     * The constructor sets this: 0 for languages, 1 for the rule set, 2 for the vendor list. The
     * type of api follows from it.
     */
    val kind: Int
    val api: Any

    // The trailing byte only selects the vendor-list variant.
    constructor(
        api: ServiceHolder,
        jsonParser: JsonParser,
        logger: Logger2,
        cyvoNixStorage: CyvoNix,
        networkStrategy: NetworkStrategy,
        vendorListMarker: Byte,
    ) : super(logger, cyvoNixStorage, networkStrategy) {
        kind = 2
        this.api = api
    }

    constructor(
        api: ServiceHolder,
        jsonParser: JsonParser,
        logger: Logger2,
        cyvoNixStorage: CyvoNix,
        networkStrategy: NetworkStrategy,
    ) : super(logger, cyvoNixStorage, networkStrategy) {
        kind = 0
        this.api = api
    }

    constructor(
        api: ConsentHttpClient,
        jsonParser: JsonParser,
        logger: Logger2,
        cyvoNixStorage: CyvoNix,
        networkStrategy: NetworkStrategy,
    ) : super(logger, cyvoNixStorage, networkStrategy) {
        kind = 1
        this.api = api
    }

    override fun getKey(): String {
        // Any kind other than 0 or 1 maps to the vendor-list key.
        return when (kind) {
            0 -> "languages"
            1 -> "ruleSet"
            else -> "tcf-vendorlist"
        }
    }

    /**
     * Fetches the languages list. The result counts as valid when [useCache] is set or the
     * server answered with status 200.
     */
    suspend fun fetchLanguages(endpoint: String, tsNonce: String, useCache: Boolean): LocationAwareResponse<Any?> {
        // Call only the fetch that matches the constructor used, because api is cast to that
        // constructor's service type.
        val response = fetchResponse(useCache) {
            (api as ServiceHolder).get(endpoint, tsNonce, buildHeaders())
        }

        // kotlinx.serialization throws here if the body is not valid LanguageData JSON.
        val body = JsonProvider.json.decodeFromString<LanguageData>(response.body).a
        val loc = response.parseGeoLocation()
        // Any status but 200 on a fresh request counts as invalid. For example, 204 with useCache
        // false gives isValid false.
        val isValid = useCache || response.statusCode == 200
        return LocationAwareResponse(body, loc, isValid)
    }

    /**
     * Fetches a [RuleSet] and pairs it with the location parsed from the response.
     */
    suspend fun fetchRuleSet(endpoint: String, useCache: Boolean): Pair<RuleSet, Any?> {
        val response = fetchResponse(useCache) {
            (api as ConsentHttpClient).get(endpoint, buildHeaders())
        }
        val payload = JsonProvider.json.decodeFromString<RuleSet>(response.body)
        val loc = response.parseGeoLocation()
        return Pair(payload, loc)
    }

    /**
     * Retrieves the TCF vendor list.
     */
    suspend fun fetchVendorList(): VendorList {
        // Passes false for the flag the other fetches take as useCache.
        val body = fetchContent(false, FetchEnglishVendorList(this)::invoke)
        return JsonProvider.json.decodeFromString<VendorList>(body)
    }
}

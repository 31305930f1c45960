package api.client

import api.ApiConfig
import java.net.URL

/**
 * The identity client's lazily resolved endpoints: kind 0 the token refresh url, kind 1 the
 * client-side token generate url, both against the client's api url (null when it does not
 * resolve).
 */
class ApiConfigInitializer(private val config: ApiConfig, private val kind: Int) : () -> URL? {
    override fun invoke(): URL? = when (kind) {
        0 -> ApiConfig.resolveUrl(config, "/v2/token/refresh")
        else -> ApiConfig.resolveUrl(config, "/v2/token/client-generate")
    }
}

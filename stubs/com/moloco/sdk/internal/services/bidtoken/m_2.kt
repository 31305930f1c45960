// Stand-in for the Moloco SDK's server bid-token cache types (not served), written from the app's callers.
package com.moloco.sdk.internal.services.bidtoken

/** A cached bid token [a] with its public key [b] and its config [c] (f.a when the server sent none). */
class m_2(@JvmField val a: String, @JvmField val b: String, @JvmField val c: Any)

/** The default bid-token config. */
class f private constructor() {
    companion object {
        @JvmField
        val a = f()
    }
}

/** A bid-token config the server sent, kept as given. */
class g_2(@JvmField val a: Any?)

/** Whether the cached token needs a refresh. */
enum class c_2 { NEEDS_REFRESH, EXPIRING, NO_REFRESH_NEEDED }

/** The bid-token API's settings; the request only checks that it holds them. */
class l_2

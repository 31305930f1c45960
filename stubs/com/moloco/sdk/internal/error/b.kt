// Stand-in for the Moloco SDK's error reporting service (renamed b, not served), written from the app's calls:
// a(message, metadata) reports an SDK error.
package com.moloco.sdk.internal.error

interface b {
    fun a(message: String, metadata: a_2)
}

// Stand-in for the Moloco SDK's non-public parsed bid token (renamed a_2), under the app's renamed name: its
// expiry [a] in seconds.
package com.moloco.sdk.internal.bidtoken

class a_2(@JvmField val a: Long)

// Stand-in for the Moloco SDK's error metadata (renamed a_2, not served), written from the app's calls: the extra
// detail (a) sent with a reported error, or null.
package com.moloco.sdk.internal.error

class a_2(@JvmField val a: String?)

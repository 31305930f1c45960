// Stand-in for the Moloco SDK's parsed server bid token (Moloco is not served): a is its expiry
// time in seconds.
package com.moloco.sdk.internal.bidtoken

class a_2(@JvmField val a: Long)

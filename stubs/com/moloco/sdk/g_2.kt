// Stand-in for the Moloco SDK's non-public bid token response message (protobuf, renamed g_2, not served), under
// the app's renamed name: l(bytes) parses a response; the stand-in has no message schema, so every body fails to
// parse with InvalidProtocolBufferException (the caller's own failure path).
package com.moloco.sdk

import com.google.protobuf.InvalidProtocolBufferException

class g_2 private constructor() {

    /** The bid token. */
    fun h(): String = ""

    /** The public key. */
    fun j(): String = ""

    /** Whether the response carries a bid token config. */
    fun k(): Boolean = false

    /** The bid token config. */
    fun i(): Config = Config()

    /** A bid token config; i() answers its value. */
    class Config {
        fun i(): Any? = null
    }

    companion object {
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun l(bytes: ByteArray): g_2 =
            throw InvalidProtocolBufferException("bid token response not parsed (" + bytes.size + " bytes)")
    }
}

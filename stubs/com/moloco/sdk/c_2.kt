// Stand-in for the Moloco SDK's non-public bid token request message (protobuf, renamed c_2, not served), under
// the app's renamed name: h() answers a builder, build() the message, toByteArray() its bytes (empty here).
package com.moloco.sdk

class c_2 private constructor() {

    fun toByteArray(): ByteArray = ByteArray(0)

    class Builder {
        fun build(): c_2 = c_2()
    }

    companion object {
        @JvmStatic
        fun h(): Builder = Builder()
    }
}

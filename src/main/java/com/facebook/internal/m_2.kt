package com.facebook.internal

/**
 * The app's shared holder under this obfuscated name: a PlaybackController built from one keeps
 * the shared value [d] (not the holder) as its data source. Nothing sets it yet.
 */
class m_2 {
    companion object {
        @JvmField
        var d: Any? = null
    }
}

package com.welsavel.ignite.cl.aidl.client.models

/**
 * Properties the service can be asked for, by the name it knows them under.
 */
enum class PropertyType(val type: String) {
    DTID("onedtid"),
    UNKNOWN("unknown")
}

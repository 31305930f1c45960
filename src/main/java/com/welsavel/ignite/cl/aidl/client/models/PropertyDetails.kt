/*
 * Holds a property's name, value and expiry, with expiry annotated under the key refreshTime.
 */
package com.welsavel.ignite.cl.aidl.client.models

import entries.store.JsonKey as b

data class PropertyDetails(
    @field:b("propertyName")
    val propertyName: String,

    @field:b("propertyValue")
    val propertyValue: String,

    @field:b("refreshTime")
    val expiration: Long
)

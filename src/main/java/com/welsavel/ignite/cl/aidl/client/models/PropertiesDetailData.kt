/*
 * Wraps a single PropertyDetails value, which is required and non-null.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class PropertiesDetailData(
    val propertyDetails: PropertyDetails
)

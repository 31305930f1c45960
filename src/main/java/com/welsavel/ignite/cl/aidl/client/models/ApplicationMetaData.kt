/*
 * Holds application metadata as a single nullable string.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class ApplicationMetaData (
    val applicationMetadata: String?,
)

/*
 * Holds one application's ID, URI, package name and storage outcome; every field defaults to null.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class Application(
    val applicationId: Int? = null,
    val uri: String? = null,
    val packageName: String? = null,
    val attributionDataStorageSuccess: Boolean? = null,
    val errorMessage: String? = null,
)

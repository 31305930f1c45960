/*
 * Pairs SDK and Ignite version strings with an optional feature list, where each feature has a
 * type, a version code and a description.
 */
package com.welsavel.ignite.cl.aidl.internal.models

data class AIDLVersion (
    val sdkVersion: String,
    val igniteVersion: String,
    val features: List<Feature>?,
) {
    data class Feature(
        val type: String,
        val versionCode: Int,
        val description: String,
    )
}

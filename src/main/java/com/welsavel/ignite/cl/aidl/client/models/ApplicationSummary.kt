/*
 * Holds one application's summary, with each property tagged by its JsonKey name; the ids, package
 * name and application name are required, while the last three fields are nullable and default to
 * null.
 */
package com.welsavel.ignite.cl.aidl.client.models

import entries.store.JsonKey

data class ApplicationSummary(
    @JsonKey("ApplicationId") val applicationId: Int,
    @JsonKey("ID") val id: Int,
    @JsonKey("APKPackageName") val packageName: String,
    @JsonKey("ApplicationName") val applicationName: String,
    @JsonKey("ApplicationShortDescription") val applicationShortDescription: String? = null,
    @JsonKey("IconUrl") val iconUrl: String? = null,
    @JsonKey("IsAppInstalled") val isAppInstalled: Boolean? = null,
)

// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.models.settings

import V6.I_2
import n8.f

/**
 * The first layer's header: title, whether it can be closed, message (b), description (i),
 * content description, links (e), logo url (b()) and logo position (a()).
 */
class PredefinedUIFirstLayerHeaderSettings(
    val title: String,
    val isClosable: Boolean?,
    val b: String?,
    val i: String?,
    private val contentDescription: String,
    private val links: List<I_2>,
    private val logoUrl: String?,
    private val logoPosition: f?
) {
    fun getContentDescription(): String = contentDescription

    fun e(): List<I_2> = links

    fun b(): String? = logoUrl

    fun a(): f? = logoPosition
}

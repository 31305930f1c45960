/*
 * Pairs a category with its checked state and its list of services.
 */
package app.consent8

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

data class CategoryProps(
    val category: UsercentricsCategory,
    val checked: Boolean,
    val services: List<*>
)

package app.consent8

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import viewmodel.CategoryServices
import viewmodel.ServiceModel

/** Joins the settings' categories with the services that name them. */
object AdapterContract {
    /**
     * One entry per category map (missing maps are skipped), in the given order: the category from
     * its "categorySlug" and "description" and the services with that slug, in their order.
     */
    @JvmStatic
    fun groupByCategory(categories: List<MutableMap<String, Any?>?>, services: List<ServiceModel>): List<CategoryServices> =
        categories.filterNotNull().map { map ->
            val slug = map["categorySlug"] as String? ?: ""
            CategoryServices(
                UsercentricsCategory(slug = slug, description = map["description"] as String? ?: ""),
                services.filter { it.categorySlug == slug },
            )
        }
}

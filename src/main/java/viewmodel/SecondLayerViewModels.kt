package viewmodel

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

/** One service as the second layer lists it: its category's slug and its card content. */
class ServiceModel(@JvmField val categorySlug: String, @JvmField val content: Any?)

/** The labels the second layer's service cards use. */
class ServiceLabels

/** A category with the services that belong to it. */
class CategoryServices(@JvmField val category: UsercentricsCategory, @JvmField val services: List<ServiceModel>)

/** One service card: the service, whether it shows a toggle, the logo position and its content. */
class ServiceItem(
    @JvmField val model: ServiceModel,
    @JvmField val showToggle: Boolean,
    @JvmField val position: Any?,
    @JvmField val content: Any?,
)

/** The service cards under one category. */
class ServiceGroup(@JvmField val items: List<ServiceItem>)

/** One category of the second layer, with its services unless only categories are shown. */
class CategoryItem(@JvmField val props: CategoryServices, @JvmField val group: ServiceGroup?, @JvmField val slug: String)

/** The footer naming the controller: its label text and the controller id. */
class LegalBasisInfo(@JvmField val label: String, @JvmField val controllerId: String)

/** The second layer as built: its header, its categories and its footer. */
class SecondLayerViewModel(
    @JvmField val header: Any?,
    @JvmField val items: List<CategoryItem>,
    @JvmField val footer: LegalBasisInfo?,
)

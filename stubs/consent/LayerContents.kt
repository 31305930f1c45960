// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package consent

import consentui.Section

/** A tab's content of categories. */
class CategoryContent(val categories: List<Any?>)

/** A service's card in a list, around its content. */
class ServiceCard(val content: Any?)

/** A tab's content of services, in sections. */
class ServicesContent(val sections: List<Section>)

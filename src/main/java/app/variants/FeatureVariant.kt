package app.variants

/** The runtime of a switchable feature: which variant of the feature runs (0 until a runtime sets it). */
class FeatureVariant {
    @JvmField
    var variant = 0
}

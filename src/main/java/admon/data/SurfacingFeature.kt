package admon.data

/**
 * One surfacing feature of the admon features: its switch and its settings ([delegate]), sent in
 * the session data while the feature is on. A feature is off until its config turns it on.
 */
class SurfacingFeature<T>(@JvmField val delegate: T) {
    @JvmField
    var isEnabled: Boolean = false
}

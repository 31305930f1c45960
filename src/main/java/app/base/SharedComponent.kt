package app.base

/** The one shared component, made on first access (AppUtils.getSharedComponent). */
class SharedComponent {
    companion object {
        @JvmField
        val lazyInstance: Lazy<SharedComponent> = lazy { SharedComponent() }
    }
}

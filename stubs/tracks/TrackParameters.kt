// Stand-in for the track-selection parameters of BidMachine's repackaged media3 (not served by the registry), under the app's renamed names.
package tracks

/** Track-selection parameters: the track types with overrides, the ignored types and the type flags. */
class TrackParameters(builder: TrackParametersBuilder) {
    @JvmField
    val overrideTypes: Set<Int> = HashSet(builder.overrideTypes)

    @JvmField
    val ignoredTypes: Set<Int> = HashSet(builder.ignoredTypes)

    @JvmField
    val typeFlags: Int = builder.typeFlags
}

/** Builds parameters starting from [parameters], or from defaults when null. */
class TrackParametersBuilder(parameters: TrackParameters?) {
    @JvmField
    val overrideTypes: MutableSet<Int> = HashSet(parameters?.overrideTypes ?: emptySet())

    @JvmField
    val ignoredTypes: MutableSet<Int> = HashSet(parameters?.ignoredTypes ?: emptySet())

    @JvmField
    var typeFlags: Int = parameters?.typeFlags ?: 0

    /** Drops the track overrides of the given type. */
    fun clearOverridesOfType(type: Int): TrackParametersBuilder {
        overrideTypes.remove(type)
        return this
    }

    /** Marks the given track type as ignored, so no track of it is selected. */
    fun setIgnoredType(type: Int): TrackParametersBuilder {
        ignoredTypes.add(type)
        return this
    }
}

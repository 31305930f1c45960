package entries.store

/** Key of a model field in the JSON that the ignite service sends; read by reflection. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonKey(val value: String)

package consent

/** Something the consent layer tells its listeners, named by type. */
class ConsentEvent(val type: String, val data: Map<String, Any?> = emptyMap())

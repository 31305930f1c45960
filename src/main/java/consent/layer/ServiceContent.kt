package consent.layer

/** A service card's content as the second layer shows it: the service's own content. */
internal fun serviceContent(content: Any?): Any? = content

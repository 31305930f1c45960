package results

/** The result a ResultListener is told: its [code] (0 for success) and the [data] that came with it. */
class ResultEvent(val code: Int, val data: Any?)

package results

/** Told of the result of a step it waited for. */
interface ResultListener {
    fun onResult(event: ResultEvent)
}

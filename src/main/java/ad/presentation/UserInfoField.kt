package ad.presentation

/**
 * One field of the required-information form the engine asks for before an offer: its [name] (the
 * key the answer goes back under), [title] shown to the user, input [type] ("text", "number",
 * "date", "select"...) and [options] the user picks from, for a select.
 */
class UserInfoField<T>(
    val name: String,
    val title: String,
    val type: String,
    val options: List<T>,
)

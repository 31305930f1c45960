package noad

/** The message shown in place of an ad the user's answer rules out: its text, size and colour. */
data class NoAdMessage(val title: String, val titleSize: Int, val titleColor: String)

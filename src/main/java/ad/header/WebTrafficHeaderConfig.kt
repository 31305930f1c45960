package ad.header

/**
 * The web traffic screen's header settings from the offer: title, page list, count-down format and
 * the colours (as "#RRGGBB" strings), texts and sizes (dp) of its page count, spinner ([progress],
 * null for the default colour), close label and next and finish buttons.
 */
class WebTrafficHeaderConfig(
    val title: String,
    val pages: List<String>,
    val countDownFormat: String,
    val pageCountColor: String,
    val progress: String?,
    val closeLabel: String,
    val buttonAccentColor: String,
    val nextButtonText: String,
    val nextButtonColor: String,
    val nextButtonWidth: Int,
    val nextButtonHeight: Int,
    val finishButtonText: String,
    val finishButtonColor: String,
    val finishButtonWidth: Int,
    val finishButtonHeight: Int,
)

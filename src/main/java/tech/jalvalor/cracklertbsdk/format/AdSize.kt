/*
 * Sealed set of banner width and height pairs: four fixed singleton sizes, plus CUSTOM_BANNER for
 * any caller-given pair.
 */
package tech.jalvalor.cracklertbsdk.format

import androidx.annotation.Keep

/** The size of a banner Crackle RTB Banner. */
@Keep
sealed class AdSize(open val width: Int, open val height: Int){
    @Keep
    object BANNER : AdSize(320,50)

    @Keep
    object RECTANGLE_BANNER : AdSize(300, 250)

    @Keep
    object LARGE_BANNER : AdSize(320, 100)

    @Keep
    object LEADERBOARD_BANNER : AdSize(728, 90)

    /**
     * Takes any width and height without checks; instances compare by identity, not by size.
     */
    @Keep
    class CUSTOM_BANNER(override val width: Int, override val height: Int) : AdSize(width,height)
}

/*
 * A closed set of ad size options. BANNER, LARGE and ADAPTIVE can be invoked with a position to
 * get their collapsible variant.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
sealed class AdSize {

    @Keep
    object RECTANGLE : AdSize()

    @Keep
    object BANNER : AdSize() {
        /**
         * BANNER("top") yields CollapsibleBanner("top"), a separate AdSize value, not BANNER
         * itself.
         */
        operator fun invoke(position: String): AdSize {
            return CollapsibleBanner(position)
        }

        @Keep
        data class CollapsibleBanner(val position: String) : AdSize()
    }

    @Keep
    object LARGE : AdSize() {
        operator fun invoke(position: String): AdSize {
            return CollapsibleLargeBanner(position)
        }

        @Keep
        data class CollapsibleLargeBanner(val position: String) : AdSize()
    }

    @Keep
    object LEADERBOARD : AdSize()

    @Keep
    data class CUSTOM(val width: Int, val height: Int) : AdSize()

    @Keep
    data class ADAPTIVE(val width: Int) : AdSize() {
        /**
         * Keeps this instance's width: ADAPTIVE(320)("bottom") gives CollapsibleAdaptive(320,
         * "bottom").
         */
        operator fun invoke(position: String): AdSize {
            return CollapsibleAdaptive(this.width, position)
        }

        @Keep
        data class CollapsibleAdaptive(val width: Int, val position: String) : AdSize()
    }
}

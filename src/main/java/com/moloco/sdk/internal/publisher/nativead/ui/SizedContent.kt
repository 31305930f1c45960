/*
 * Adapts a content lambda that takes a modifier to the (Composer, Int) shape by calling it with
 * SizeKt.e applied to the base Modifier and the fixed flag word 6.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class SizedContent(
    private val content: (Modifier, Composer, Int) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, `$changed`: Int) {
        if (`$changed` and 11 == 2 && composer.b()) {
            composer.i()
        } else {
            content(SizeKt.e(Modifier.Companion.b), composer, 6)
        }
    }
}

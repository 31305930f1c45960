package app.core

import app.language.LanguageFacade
import kotlinx.coroutines.CoroutineScope

/** The dispatched task that switches the layers to [language]. */
class ChangeLanguageBlock(
    private val facade: LanguageFacade,
    private val sdk: SdkImpl,
    private val language: String,
    continuation: Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        facade.changeLanguage(language)
        return Unit
    }
}

package app.core

import app.coroutines.TaskDispatcher
import app.language.LanguageFacade

/** The consent SDK as the layers reach it: its application part. */
class SdkImpl(val application: SdkApplication)

/** The SDK's languages and the dispatcher its tasks run on. */
class SdkApplication(val languageFacade: Lazy<LanguageFacade>, private val dispatcher: TaskDispatcher) {
    fun getDispatcher(): TaskDispatcher = dispatcher
}

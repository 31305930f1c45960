// Plain stand-in for Firebase Crashlytics' worker executors, which the library keeps non-public to the app; called members only.
package workers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The executors the crash reporter works on; disk writes run one at a time. */
class Workers {
    @JvmField
    val diskWrite: ExecutorService = Executors.newSingleThreadExecutor()
}

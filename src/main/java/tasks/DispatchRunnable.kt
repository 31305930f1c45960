package tasks

import app.ads.mediation.InterstitialController
import crash.MetadataStore
import metadata.KeyValueStore
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * A deferred write; [kind] selects it. Kind 26 is the custom-keys write InterstitialController.setKey
 * queues: it frees the pending-write slot, then, when the keys are marked changed, clears the mark
 * and writes them to the metadata store, so a write queued meanwhile sees the later keys.
 */
class DispatchRunnable(@JvmField val owner: Any?, @JvmField val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            26 -> {
                val controller = owner as InterstitialController
                (controller.secondary as AtomicReference<Any?>).set(null)
                val keys = controller.primary as AtomicMarkableReference<KeyValueStore>
                var toWrite: Map<String, String>? = null
                synchronized(controller) {
                    if (keys.isMarked) {
                        toWrite = keys.reference.keys
                        keys.set(keys.reference, false)
                    }
                }
                toWrite?.let { (controller.tertiary as MetadataStore).writeKeys(it) }
            }
        }
    }
}

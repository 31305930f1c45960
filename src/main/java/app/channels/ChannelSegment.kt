package app.channels

import app.coroutines.CoroutineHelpers
import app.coroutines.Waiter
import app.coroutines.internal.Segment
import app.coroutines.internal.Symbol
import app.coroutines.internal.UndeliveredElements
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class ChannelSegment(
    id: Long,
    prev: ChannelSegment?,
    @JvmField
    val channel: BufferedChannel<*>?,
    pointers : Int
) : Segment(id, prev, pointers) {
    override val maxSlots: Int get() =  ChannelSymbols.SEGMENT_SIZE

    // Each cell takes two slots: the element at index * 2 and the state at index * 2 + 1.
    @JvmField
    val cells = AtomicReferenceArray<Any?>(ChannelSymbols.SEGMENT_SIZE * 2)

    /** To update a cell state. **/
    fun setState(index: Int, value: Symbol) = cells.set(index * 2 + 1, value)

    fun setElement(index: Int, value: Any?) = cells.set(index * 2, value)

    /** To get a cell state. **/
    fun getState(index: Int): Any? = cells.get(index * 2 + 1)

    fun compareAndSetState(index: Int, from: Any?, to: Any?): Boolean {
        var updated = true
        val stateIndex = index * 2 + 1
        while (!cells.compareAndSet(stateIndex, from, to)) {
            if (cells.get(stateIndex) !== from) {
                updated = false
                break
            }
        }
        return updated
    }

    override fun onCancellation(index: Int, context: CoroutineContext) {
        // Sender indices are shifted by the segment size.
        val isSender = index >= ChannelSymbols.SEGMENT_SIZE
        val i = if (isSender) index - ChannelSymbols.SEGMENT_SIZE else index
        // Read the element so it can be handed to the undelivered-element handler.
        val element = cells.get(i * 2)
        while (true) {
            val r = getState(i)
            when {
                r is Waiter || r is ExpandBufferWaiter -> {
                    val cancelled = if (isSender) ChannelSymbols.INTERRUPTED_SEND else ChannelSymbols.INTERRUPTED_RCV
                    // Mark the cell as cancelled, retrying if the state changed meanwhile.
                    val updated = compareAndSetState(i, r, cancelled)
                    if (!updated) continue
                    // Clean the element to avoid memory leaks.
                    setElement(i, null)
                    onSlotCleaned(i, !isSender)
                    if (isSender) {
                        val onUndelivered = channel!!.onUndeliveredElement
                        if (onUndelivered != null) {
                            val exception = UndeliveredElements.callUndeliveredElementCatchingException(onUndelivered, element, null)
                            if (exception != null) {
                                CoroutineHelpers.handleCoroutineException(context, exception)
                            }
                        }
                    }
                    return
                }
                r === ChannelSymbols.INTERRUPTED_SEND || r === ChannelSymbols.INTERRUPTED_RCV -> {
                    setElement(i, null)
                    if (isSender) {
                        val onUndelivered = channel!!.onUndeliveredElement
                        if (onUndelivered != null) {
                            val exception = UndeliveredElements.callUndeliveredElementCatchingException(onUndelivered, element, null)
                            if (exception != null) {
                                CoroutineHelpers.handleCoroutineException(context, exception)
                            }
                        }
                    }
                    return
                }
                r === ChannelSymbols.RESUMING_BY_EB || r === ChannelSymbols.RESUMING_BY_RCV -> continue
                r === ChannelSymbols.DONE_RCV || r === ChannelSymbols.BUFFERED -> return
                r === ChannelSymbols.CHANNEL_CLOSED -> return
                else -> {
                    error("unexpected state: $r")
                }
            }
        }
    }

    /**
     * Called after a cell of this segment has been cleaned; for a receiver the channel
     * first waits for the buffer expansion of that cell to complete.
     */
    fun onSlotCleaned(index: Int, receiver: Boolean) {
        if (receiver) {
            val channel = this.channel!!
            channel.waitExpandBufferCompletion(id * ChannelSymbols.SEGMENT_SIZE.toLong() + index)
        }
        onCellCleaned()
    }
}

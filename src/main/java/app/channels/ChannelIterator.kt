/*
 * Iterates over a BufferedChannel in two steps. hasNext claims a receive cell, obtains an element
 * or the closed state, and stores it in nextElement; next hands that value out once and resets it.
 * hasNext first tries to take an element without suspending. Only when a cell has no element yet
 * does it create a cancellable continuation, register this iterator as the cell's waiter and
 * suspend. The iterator is the Waiter the channel sees, so cancellation reaches the stored
 * continuation through invokeOnCancellation.
 */
package app.channels

import app.coroutines.CancellableContinuationImpl
import app.coroutines.CoroutineHelpers
import app.coroutines.Waiter
import app.coroutines.internal.Segment
import app.handlers.UndeliveredElementCancellation
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class ChannelIterator<E>(
    @JvmField
    val channel: BufferedChannel<E>
) : Waiter {

    /**
     * The continuation suspended in hasNext while this iterator waits in a cell. It is cleared
     * once a result is stored or the channel is found closed.
     */
    @JvmField
    var waiter: CancellableContinuationImpl<Boolean>? = null

    /**
     * Holds an element, CHANNEL_CLOSED, or NO_RECEIVE_RESULT when hasNext has not run since the
     * last next.
     */
    @JvmField
    var nextElement: Any? = ChannelSymbols.NO_RECEIVE_RESULT

    /**
     * Does nothing when no continuation is stored.
     */
    override fun invokeOnCancellation(segment: Segment, index: Int) {
        waiter?.invokeOnCancellation(segment, index)
    }

    /**
     * Returns true or false directly when no suspension is needed, otherwise the continuation's
     * getResult. It throws the close cause when the channel was closed with one.
     */
    fun hasNext(continuation: Continuation<Boolean>): Any? {
        var currentSegment = BufferedChannel.receiveSegmentUpdater.get(channel) as ChannelSegment
        while (!channel.isClosedForReceive()) {
            // Each attempt draws a fresh ticket. With a segment size of 4, ticket 10 maps to
            // segment 2, cell 2.
            val i = BufferedChannel.receiversUpdater.getAndIncrement(channel)
            val segmentSize = ChannelSymbols.SEGMENT_SIZE.toLong()
            val id = i / segmentSize
            val index = (i % segmentSize).toInt()
            if (currentSegment.id != id) {
                // A null segment means this ticket cannot be used, so the loop draws the next one.
                currentSegment = channel.findSegmentReceive(id, currentSegment) ?: continue
            }
            // Try to take the element from the cell without a waiter.
            val element = channel.updateCellReceive(
                currentSegment,
                index,
                i,
                null
            )
            when {
                // With a null waiter, the cell is not expected to report SUSPEND.
                element === ChannelSymbols.SUSPEND -> error("unreachable")
                element === ChannelSymbols.FAILED -> {
                    // The cell gave nothing. If the senders counter is already past i, cleanPrev
                    // runs before a new ticket is tried.
                    if (i < channel.sendersCounter()) currentSegment.cleanPrev()
                    continue
                }
                element === ChannelSymbols.SUSPEND_NO_WAITER -> {
                    // There is no element yet. A continuation for the intercepted caller is stored
                    // as waiter, and the same cell is retried with this iterator as the waiter.
                    val l_ = CoroutineHelpers.getOrCreateCancellableContinuation(continuation.intercepted())
                    run registration@{
                        var result: Any? = null
                        try {
                            this.waiter = l_
                            result = channel.updateCellReceive(
                                currentSegment,
                                index,
                                i,
                                this
                            )
                            // Now registered in the cell: cancellation is tied to this cell, and
                            // the block exits so that the suspended result is returned.
                            if (result === ChannelSymbols.SUSPEND) {
                                invokeOnCancellation(currentSegment, index)
                                return@registration
                            }
                        } catch (t: Throwable) {
                            // The claimed continuation is released before the exception
                            // propagates.
                            l_.releaseClaimedReusableContinuation()
                            throw t
                        }
                        var onCancellation: UndeliveredElementCancellation? = null
                        val context = l_.context
                        val onUndelivered = channel.onUndeliveredElement
                        try {
                            val hasElement: Boolean
                            // The cell failed after registration. Further tickets are tried, each
                            // registering this iterator, until one yields an element or registers,
                            // or the channel closes.
                            if (result === ChannelSymbols.FAILED) {
                                if (i < channel.sendersCounter()) currentSegment.cleanPrev()
                                var segment = BufferedChannel.receiveSegmentUpdater.get(channel) as ChannelSegment
                                var retried: Any? = null
                                while (true) {
                                    if (channel.isClosedForReceive()) {
                                        // The channel closed while retrying. The waiter is cleared
                                        // and resumed with false, or with the close cause as a
                                        // failure.
                                        val closedWaiter = this.waiter!!
                                        this.waiter = null
                                        nextElement = ChannelSymbols.CHANNEL_CLOSED
                                        val cause = channel.closeCause()
                                        if (cause == null) {
                                            closedWaiter.resumeWith(Result.success(false))
                                            return@registration
                                        }
                                        closedWaiter.resumeWith(Result.failure(cause))
                                        return@registration
                                    }
                                    val r = BufferedChannel.receiversUpdater.getAndIncrement(channel)
                                    val size = ChannelSymbols.SEGMENT_SIZE.toLong()
                                    val segmentId = r / size
                                    val cellIndex = (r % size).toInt()
                                    if (segment.id != segmentId) {
                                        segment = channel.findSegmentReceive(segmentId, segment) ?: continue
                                    }
                                    retried = channel.updateCellReceive(segment, cellIndex, r, this)
                                    if (retried === ChannelSymbols.SUSPEND) {
                                        invokeOnCancellation(segment, cellIndex)
                                        return@registration
                                    }
                                    if (retried !== ChannelSymbols.FAILED) break
                                    if (r < channel.sendersCounter()) segment.cleanPrev()
                                }
                                // Because this iterator was passed as waiter, SUSPEND_NO_WAITER is
                                // not an accepted answer here.
                                if (retried === ChannelSymbols.SUSPEND_NO_WAITER) error("unexpected")
                                segment.cleanPrev()
                                nextElement = retried
                                this.waiter = null
                                hasElement = true
                                if (onUndelivered != null) {
                                    // Wraps the channel's undelivered-element callback with this
                                    // element and context, and is passed to resume.
                                    onCancellation = UndeliveredElementCancellation(onUndelivered, retried, context)
                                }
                            } else {
                                currentSegment.cleanPrev()
                                nextElement = result
                                this.waiter = null
                                hasElement = true
                                if (onUndelivered != null) {
                                    onCancellation = UndeliveredElementCancellation(onUndelivered, result, context)
                                }
                            }
                            l_.resume(hasElement, onCancellation)
                        } catch (t: Throwable) {
                            l_.releaseClaimedReusableContinuation()
                            throw t
                        }
                    }
                    // Returns the result of the continuation that the block above resumed or left
                    // suspended.
                    return l_.getResult()
                }
                else -> {
                    // Fast path: the element was taken without suspending.
                    currentSegment.cleanPrev()
                    nextElement = element
                    return true
                }
            }
        }
        // The loop ends only once the channel is closed for receive.
        nextElement = ChannelSymbols.CHANNEL_CLOSED
        val cause = channel.closeCause()
        if (cause != null) throw cause
        return false
    }

    operator fun next(): E {
        // Read the element received by hasNext().
        val result = nextElement
        // Each hasNext allows exactly one next, so a second next without hasNext fails here.
        check(result !== ChannelSymbols.NO_RECEIVE_RESULT) { "`hasNext()` has not been invoked" }
        nextElement = ChannelSymbols.NO_RECEIVE_RESULT
        // Throw an exception if the channel has been closed.
        if (result === ChannelSymbols.CHANNEL_CLOSED) throw channel.receiveException()
        @Suppress("UNCHECKED_CAST")
        return result as E
    }
}

/*
 * A Flow that can produce a version of itself that runs with a given context, buffer capacity and
 * overflow policy.
 */
package app.flow2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

public interface FlowChannelFactory extends Flow {
    Flow createChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}

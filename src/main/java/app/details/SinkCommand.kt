/*
 * Pairs a completion listener with an optional string sink.
 */
package app.details

import chain.TaskChain as CommandCompleteListener
import app.sinks.StringSink

class SinkCommand(
    val completeListener: CommandCompleteListener,
    val sink: StringSink?
)

/*
 * Pairs a completion listener with an enabled flag, with no response callback.
 */
package app.details

import chain.TaskChain as CommandCompleteListener

class EnabledCompleteCommand(
    val completeListener: CommandCompleteListener,
    val enabled : Boolean
)

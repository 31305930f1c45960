// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls.
package com.moloco.sdk.publisher

class MolocoInitStatus(val initialization: Initialization, val description: String) {
    enum class Initialization { SUCCESS, FAILURE }
}

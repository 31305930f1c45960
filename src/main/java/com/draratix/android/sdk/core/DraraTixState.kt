package com.draratix.android.sdk.core

/** Where the offer SDK's start stands. */
enum class DraraTixState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZATION_FAILED,
    INITIALIZATION_COMPLETE
}

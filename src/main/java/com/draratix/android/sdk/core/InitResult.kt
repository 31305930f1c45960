package com.draratix.android.sdk.core

/** Outcome of the offer SDK's start: whether it succeeded, and why not when it did not. */
data class InitResult(val isSuccess: Boolean, val message: String? = null)

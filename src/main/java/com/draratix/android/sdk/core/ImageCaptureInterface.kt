package com.draratix.android.sdk.core

/** Receives the picture a page asked to capture: its path, or "" when none was taken. */
interface ImageCaptureInterface {
    fun onImageCaptured(path: String)
}

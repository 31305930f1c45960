// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

/** A media download's progress, with the file it goes to. */
data class ProgressUpdate(val file: File, val progress: DownloadProgress)

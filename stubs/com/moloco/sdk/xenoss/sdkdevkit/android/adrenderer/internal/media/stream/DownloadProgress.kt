// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

/** How far a media download is: bytes read of the total (-1 while unknown). */
data class DownloadProgress(val bytesRead: Long, val totalBytes: Long)

package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer

/** A listener of a video player's playback, as the player keeps it. */
interface i

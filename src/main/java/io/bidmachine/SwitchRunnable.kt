/*
 * Defers one action on an object until the runnable runs, with the action picked by the integer
 * kind fixed at construction. run casts target to the type its case expects and calls into it, so
 * a target whose type doesn't match its kind throws ClassCastException only when run is called.
 * Kinds 0 to 28 each have their own case, and every other value, negative ones included, goes to
 * the InMobiAudio call. Two cases run several steps: one detaches a surface from listeners'
 * players and releases it, and the other builds, sends and flushes an event.
 */
package io.bidmachine

import com.inmobi.ads.InMobiAudio

import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam_dynamic.InternalAd
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink
import io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper
import io.bidmachine.media3.exoplayer.offline.DownloadHelper
import io.bidmachine.media3.exoplayer.video.CompositingVideoSinkProvider
import io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import io.bidmachine.media3.ui.DefaultTimeBar
import io.bidmachine.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import io.flutter.plugin.platform.PlatformViewsController

import surface.SurfaceHolderState
import player.PlayerCallback
import events.ApsEventBus
import events.ApsEventTask
import layout.BannerPlacement
import layout.Presenter

import net.pubnative.lite.sdk.network.PNHttpClient
import net.pubnative.lite.sdk.network.PendingRequest
import net.pubnative.lite.sdk.views.PNAPIContentInfoView

/** Runs one of several posted tasks on [target], chosen by [kind]. */
class SwitchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> q0.b(target as q0)

            1 -> (target as InitializationCallback).onInitialized()

            2 -> NetworkRegistry.b(target as NetworkRegistryCallback)

            3 -> InternalGAMAd.d(target as InternalGAMAd)

            4 -> InternalAd.a(target as InternalAd)

            5 -> io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2.a(target as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2)

            6 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.c_2.b(target as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.c_2)

            7 -> io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c_2.a(target as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c_2)

            8 -> io.bidmachine.media3.exoplayer.t0.a(target as io.bidmachine.media3.exoplayer.u0)

            9 -> (target as DefaultAnalyticsCollector).release()

            10 -> DefaultAudioSink.c(target as DefaultAudioSink)

            11 -> io.bidmachine.media3.exoplayer.drm.j.b(target as io.bidmachine.media3.exoplayer.drm.j)

            12 -> io.bidmachine.media3.exoplayer.drm.l_2.a(target as io.bidmachine.media3.exoplayer.drm.f)

            13 -> (target as HlsSampleStreamWrapper.Callback).onPrepared()

            14 -> io.bidmachine.media3.exoplayer.mediacodec.f.a(target as io.bidmachine.media3.exoplayer.mediacodec.f)

            15 -> DownloadHelper.e(target as DownloadHelper)

            16 -> io.bidmachine.media3.exoplayer.offline.s_2.a(target as io.bidmachine.media3.exoplayer.offline.s_2)

            17 -> CompositingVideoSinkProvider.b(target as CompositingVideoSinkProvider)

            18 -> SphericalGLSurfaceView.a(target as SphericalGLSurfaceView)

            19 -> DefaultTimeBar.a(target as DefaultTimeBar)

            20 -> PlayerControlView.a(target as PlayerControlView)

            21 -> (target as PlayerView).invalidate()

            22 -> PlatformViewsController.c(target as PlatformViewsController)

            23 -> {
                // The surface is read into a local once, so the null check and the release below
                // see the same object even though state.surface is cleared at the end.
                val state = target as SurfaceHolderState
                val surface = state.surface
                // Tell every listener the surface is gone before releasing it.
                if (surface != null) {
                    // When no surface is held, the players are left untouched, even if a texture
                    // is still released below.
                    for (listener in state.listeners) {
                        listener.player.setVideoSurface(null)
                    }
                }
                // The texture is released before the surface, and both fields are nulled
                // afterwards. Running this case a second time finds nulls and skips every release
                // and listener call.
                state.surfaceTexture?.release()
                surface?.release()
                state.surfaceTexture = null
                state.surface = null
            }

            24 -> (target as PlayerCallback).handle()

            25 -> PNHttpClient.a(target as PendingRequest)

            26 -> (target as PNAPIContentInfoView).closeLayout()

            27 -> (target as ApsEventBus).let {
                // The same event object is passed both directly and inside the ApsEventTask, and
                // the flush comes right after the send in the same run.
                val event = it.createEvent()
                it.sendEvent(event, 1028, ApsEventTask(event))
                it.queue.flush()
            }

            28 -> (target as Presenter).changePlacement(BannerPlacement.COLLAPSED, null)

            else -> InMobiAudio.a(target as InMobiAudio)
        }
    }
}

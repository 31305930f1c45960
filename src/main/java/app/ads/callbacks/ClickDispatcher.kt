/*
 * Routes a view click to one of thirty handlers, chosen by the type number fixed at construction,
 * so one listener class can stand in for many click lambdas. The target is cast to the type its
 * branch expects, so a null or mismatched target fails at that cast when the click arrives, not
 * when the listener is built. Values 0 to 28 have their own branches, and any other number,
 * negative ones included, lands in the last branch. Many branches simply pass the target and the
 * clicked view to a static method. The others act directly on consent, text-input,
 * playback-settings and navigation objects.
 */
package app.ads.callbacks

import actions.ActionHost
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.chartboost.sdk.impl.j9_2
import com.chartboost.sdk.impl.ok
import com.chartboost.sdk.impl.v8
import com.facebook.internal.WebDialog
import com.google.android.material.datepicker.r_2
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.ogury.ad.internal.d1_2
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate
import com.smaato.sdk.core.ui.WatermarkImageButton
import com.smaato.sdk.nativead.view.NativeAdRendererImpl
import com.smaato.sdk.nativead.view.RendererHelper
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import app.state.ConsentState
import app.consent8.UserInteraction
import io.bidmachine.PrivacySheetData
import io.bidmachine.media3.ui.D_2
import io.bidmachine.media3.ui.PlayerControlView
import io.bidmachine.nativead.view.NativeAdOverlayContainer
import playback.PlaybackEngineImpl
import playerui.AudioTrackAdapter
import playerui.OverlayControl
import playerui.PlayerControls
import playerui.SettingViewHolder
import playerui.TextTrackAdapter
import results.Results
import textinput.ClearTextIconDelegate
import textinput.DropdownIconDelegate
import textinput.PasswordToggleDelegate
import tracks.TrackParameters
import tracks.TrackParametersBuilder

/**
 * Click listener that forwards the click to the handler selected by [type].
 */
class ClickDispatcher(val target: Any?, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialog = target as d1_2
                // Branches 0, 8 to 10, 15 to 17, 23 to 28 and the last one all pass the cast
                // target and the clicked view, which may be null, to a static method and do
                // nothing else themselves.
                d1_2.a(dialog, v)
            }

            1 -> {
                val footer = target as UCSecondLayerFooter
                footer.i().toggle()
            }

            2 -> {
                val header = target as UCSecondLayerHeader
                // A null viewModel is reported the same way Kotlin reports an unset lateinit
                // property, so the click fails loudly instead of sending a decision built from
                // nothing.
                val viewModel = header.D
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property viewModel has not been initialized"
                    )
                val service = viewModel.controller
                val session = service.session
                // The response pairs NO_INTERACTION with the session's current consent entries and
                // its controller id, so the reply carries the existing entries unchanged rather
                // than a new choice.
                val decision = PredefinedUIResponse(
                    UserInteraction.NO_INTERACTION,
                    (session.state as ConsentState).snapshot.entries,
                    session.controllerId as String
                )
                val result = Results.of(decision)
                service.responseChannel.offer(result)
            }

            3 -> {
                val delegate = target as ClearTextIconDelegate
                // Without an attached EditText there is nothing to clear, and the icon state is
                // left as it is too.
                if (delegate.editText != null) {
                    delegate.editText?.text?.clear()
                    delegate.refreshIconState()
                }
            }

            4 -> {
                val delegate = target as DropdownIconDelegate
                delegate.togglePopup()
            }

            5 -> {
                val toggle = target as PasswordToggleDelegate
                if (toggle.editText != null) {
                    // The caret end is saved because swapping the transformation method can move
                    // the selection. For example, a caret at 5 is put back at 5 after the swap.
                    val selection = toggle.editText!!.selectionEnd
                    // A password transformation currently masks the text, so it is removed to show
                    // the text; otherwise masking is put back.
                    if (toggle.editText!!.transformationMethod is PasswordTransformationMethod) {
                        toggle.editText!!.transformationMethod =
                            null
                    } else {
                        toggle.editText!!.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, and setSelection is
                    // skipped then because a negative index is out of range.
                    if (selection >= 0) {
                        toggle.editText!!
                            .setSelection(selection)
                    }
                    toggle.refreshIconState()
                }
            }

            6 -> {
                val activity = target as DraraTixNoOffersActivity
                // Going through the dispatcher lets registered back callbacks handle the press
                // before the default back behaviour, instead of finishing the activity directly.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            7 -> {
                val host = target as ActionHost
                host.handler.perform()
            }

            8 -> {
                val ad = target as j9_2
                j9_2.b.a(ad, v)
            }

            9 -> {
                val bridge = target as ok
                ok.a(bridge, v)
            }

            10 -> {
                val ad = target as v8
                v8.a(ad, v)
            }

            11 -> {
                val adCore = target as MaxNativeAd
                // The click is replayed on the ad object itself, whichever view was actually
                // clicked.
                adCore.performClick()
            }

            12 -> {
                val dialog = target as WebDialog
                // Dialog.cancel, unlike dismiss, also fires the dialog's cancel listener before it
                // closes.
                dialog.cancel()
            }

            13 -> {
                val picker = target as r_2
                picker.d()
            }

            14 -> {
                val viewHolder = target as com.moloco.sdk.internal.publisher.nativead.ui.i
                val adapter = viewHolder.c as j0_2
                // A fixed address string is handed to the adapter's a method; the clicked view is
                // not used in this branch.
                adapter.a("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
            }

            15 -> {
                val rendererImpl = target as SmaatoSdkViewDelegate
                SmaatoSdkViewDelegate.b(rendererImpl, v)
            }

            16 -> {
                val button = target as WatermarkImageButton
                WatermarkImageButton.a(button, v)
            }

            17 -> {
                val impl = target as NativeAdRendererImpl
                NativeAdRendererImpl.b(impl, v)
            }

            18 -> {
                val action = target as Runnable
                // Unlike the other forwarding branches, the view comes first here, and the target
                // must be a Runnable that is handed along with it.
                RendererHelper.b(v, action)
            }

            19 -> {
                // Only the non-null check of the target is performed here.
                target as PlayerControls
            }

            20 -> {
                val adapter = target as TextTrackAdapter
                val controls = adapter.controls
                // Without a player there are no track parameters to change, so nothing happens and
                // the settings window stays open.
                if (controls.player != null) {
                    val parameters = (controls.player as PlaybackEngineImpl).getTrackParameters()
                    val builder = TrackParametersBuilder(parameters)
                    // Overrides for track type 1 are dropped and that type is marked ignored. The
                    // rebuilt parameters then replace the player's current ones before the subtext
                    // at index 1 is set and the window is dismissed.
                    builder.clearOverridesOfType(1)
                    builder.setIgnoredType(1)
                    val updated = TrackParameters(builder)

                    (controls.player as PlaybackEngineImpl).setTrackParameters(updated)

                    val label =
                        controls.getResources().getString(
                            2131951863
                        )
                    controls.settingsAdapter.subtexts[1] = label
                    controls.settingsWindow.dismiss()
                }
            }

            21 -> {
                val holder = target as SettingViewHolder
                // adapterPosition is -1 when the holder is not bound, and that case, like any
                // position past 1, just closes the settings window.
                val position = holder.adapterPosition
                val presenter = holder.controls
                val anchor = presenter.settingsButton

                if (position == 0) {
                    // Both submenus open anchored to the same settings button: position 0 shows
                    // speedAdapter and position 1 shows trackAdapter.
                    presenter.showSettings(presenter.speedAdapter, anchor)
                } else if (position == 1) {
                    presenter.showSettings(presenter.trackAdapter, anchor)
                } else {
                    presenter.settingsWindow.dismiss()
                }
            }

            22 -> {
                val adapter = target as AudioTrackAdapter
                val controls = adapter.controls
                if (controls.player != null) {
                    val parameters = (controls.player as PlaybackEngineImpl).getTrackParameters()
                    val builder = TrackParametersBuilder(parameters)
                    // Unlike the text branch, this clears type 3 overrides and overwrites the
                    // whole typeFlags value with -3 instead of marking one type ignored. No
                    // subtext is changed here.
                    builder.clearOverridesOfType(3)
                    builder.typeFlags = -3
                    val updated = TrackParameters(builder)

                    (controls.player as PlaybackEngineImpl).setTrackParameters(updated)
                    controls.settingsWindow.dismiss()
                }
            }

            23 -> {
                val control = target as OverlayControl
                OverlayControl.handleClick(control, v)
            }

            24 -> {
                val view = target as PlayerControlView
                PlayerControlView.b(view, v)
            }

            25 -> {
                val view = target as io.bidmachine.media3.ui.j
                io.bidmachine.media3.ui.j.d(view, v)
            }

            26 -> {
                val view = target as io.bidmachine.media3.ui.m_2
                io.bidmachine.media3.ui.m_2.a(view, v)
            }

            27 -> {
                val view = target as io.bidmachine.media3.ui.p_2
                io.bidmachine.media3.ui.p_2.d(view, v)
            }

            28 -> {
                val adEntry = target as D_2
                D_2.c(adEntry, v)
            }

            else -> {
                val data = target as PrivacySheetData
                // Any type without its own branch, such as 29 or -1, reaches this one and needs a
                // PrivacySheetData target.
                NativeAdOverlayContainer.a(data, v)
            }
        }
    }
}

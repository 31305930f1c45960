package ui

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.statemap.StateChecks
import app.ui.consent.FirstLayerViewModel
import com.usercentrics.sdk.ui.components.UCTextView
import d2.TrackSelectionOverride
import d2.TrackSelectorBuilder
import d2.TrackSelectorParams
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.TrackGroup
import io.bidmachine.media3.ui.q
import io.bidmachine.media3.ui.r
import n1.MediaPlayerHost
import R1.Logger2
import X2.TrackSelectionFactory

/**
 * One listener serves three views. kind picks the branch and fixes the runtime types of target,
 * host, item and extra, so a mismatched pair throws ClassCastException.
 */
class ClickHandler(val target: Any, val host: Any, val item: Any, val extra: Any?, val kind: Int): View.OnClickListener
{
    override fun onClick(v: View?)
    {
        when (kind)
        {
            // The kind 0 branch applies an override for the chosen track, enables that track type,
            // then pushes the parameters before reporting the name and closing the settings
            // window.
            0 ->
            {
                val dialog = target as TrackSelectionDialog
                val player = host as MediaPlayerHost
                val builder = TrackSelectorBuilder(player.getTrackSelectionParameters())
                val session = extra as PlayerSession
                val trackIndices = TrackSelectionFactory.of(session.trackIndex)
                builder.setOverride(TrackSelectionOverride(item as Logger2, trackIndices))
                builder.enableTrackType(session.trackInfo.mediaTrackGroup.type)
                player.setTrackSelectionParameters(TrackSelectorParams(builder))
                dialog.onTrackSelection(session.trackName)
                dialog.owner.settingsWindow.dismiss()
            }
            1 -> { r.c(target as r, host as Player, item as TrackGroup, extra as q, v) }
            else ->
            {
                val viewModel = target as FirstLayerViewModel
                val layout = host as LinearLayoutCompat
                val readMoreView = item as UCTextView
                val messageView = extra as UCTextView
                viewModel.readMoreClicked = true
                layout.removeView(readMoreView)
                val text = viewModel.resolveActiveLogo().text
                viewModel.resolveActiveLogo()
                messageView.t(text, null, viewModel::handleButtonAction)
                StateChecks.verifyStateAccess(viewModel)
            }
        }
    }
}

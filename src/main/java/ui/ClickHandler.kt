/*
 * One click listener whose behaviour is chosen by kind; its four untyped arguments are cast to
 * different types in each branch. Kind 0 applies a track choice from a media3 PlayerControlView
 * settings list. It overrides the player's selection with that track, re-enables the track type,
 * updates the adapter's selected name and dismisses the settings popup, reading private media3-ui
 * members by reflection. Kind 1 passes its arguments and the view to r.c. Any other kind marks
 * read-more as clicked, removes the read-more view and passes the logo text and handleButtonAction
 * to the message view.
 */
package ui

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.statemap.StateChecks
import app.ui.consent.FirstLayerViewModel
import com.usercentrics.sdk.ui.components.UCTextView
import android.widget.PopupWindow
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.ui.PlayerControlView
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.TrackGroup
import io.bidmachine.media3.ui.q
import io.bidmachine.media3.ui.r
import androidx.media3.common.Player as MediaPlayerHost
import androidx.media3.common.TrackGroup as MediaTrackGroup
import com.google.common.collect.ImmutableList

class ClickHandler(val target: Any, val host: Any, val item: Any, val extra: Any?, val kind: Int): View.OnClickListener
{
    override fun onClick(v: View?)
    {
        when (kind)
        {
            0 ->
            {
                // media3-ui's private TrackSelectionAdapter and TrackInformation, reached by reflection.
                val dialog = Class.forName("androidx.media3.ui.PlayerControlView\$TrackSelectionAdapter")
                val player = host as MediaPlayerHost
                val builder = player.getTrackSelectionParameters().buildUpon()
                val session = Class.forName("androidx.media3.ui.PlayerControlView\$TrackInformation")
                // Reads a private field by name from of, or from the class itself when of is null.
                fun member(owner: Class<*>, name: String, of: Any?) = owner.getDeclaredField(name).apply { isAccessible = true }.get(of)
                // The override keeps just that one track index inside item's group.
                val trackIndices = ImmutableList.of(member(session, "trackIndex", extra) as Int)
                builder.setOverrideForType(TrackSelectionOverride(item as MediaTrackGroup, trackIndices))
                // Clears the disabled flag for that track type so the override takes effect even
                // if the type was switched off.
                builder.setTrackTypeDisabled((member(session, "trackGroup", extra) as Tracks.Group).mediaTrackGroup.type, false)
                player.setTrackSelectionParameters(builder.build())
                // Updates the adapter's selected name, then reads its enclosing PlayerControlView
                // to close the settings popup.
                dialog.getDeclaredMethod("onTrackSelection", String::class.java).apply { isAccessible = true }.invoke(target, member(session, "trackName", extra))
                (member(PlayerControlView::class.java, "settingsWindow", member(dialog, "this\$0", target)) as PopupWindow).dismiss()
            }
            1 -> { r.c(target as r, host as Player, item as TrackGroup, extra as q, v) }
            else ->
            {
                val viewModel = target as FirstLayerViewModel
                val layout = host as LinearLayoutCompat
                val readMoreView = item as UCTextView
                val messageView = extra as UCTextView
                // Set before the view is removed, so the view model already records the expansion.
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

/*
 * Builds audio track candidates for one track group, one per track index. Each candidate carries
 * the shared parameters, its own support value, the mixed-MIME flag and the renderer's channel
 * count. All of them share one spatialization predicate bound to the selector.
 */
package androidx.media3.exoplayer.trackselection;

import collect.AdLogger;
import collect.FormatOrdering;
import collect.TrackSelectionFactory;
import collect.TrackSelectionInfo;

import androidx.media3.common.TrackGroup;

public final class AudioTrackInfoFactory implements DefaultTrackSelector.TrackInfo.Factory {
   public final boolean mixedMimeAllowed;
   public final DefaultTrackSelector.Parameters parameters;
   public final int[] channelCounts;
   public final DefaultTrackSelector selector;

   public AudioTrackInfoFactory(DefaultTrackSelector selector, DefaultTrackSelector.Parameters parameters, boolean mixedMimeAllowed, int[] channelCounts) {
      this.selector = selector;
      this.parameters = parameters;
      this.mixedMimeAllowed = mixedMimeAllowed;
      this.channelCounts = channelCounts;
   }

   @Override
   public final TrackSelectionInfo a(int rendererIndex, TrackGroup group, int[] formatSupport) {
      FormatOrdering ordering = DefaultTrackSelector.j;
      DefaultTrackSelector selector = this.selector;
      // One predicate instance is shared by every track built in this call.
      AudioSpatializationPredicate predicate = new AudioSpatializationPredicate(selector);
      // channelCounts needs an entry for rendererIndex, or this throws
      // ArrayIndexOutOfBoundsException.
      int channelCount = this.channelCounts[rendererIndex];
      AdLogger builder = TrackSelectionFactory.builder();

      // formatSupport needs at least group.a entries, because it is indexed by trackIndex.
      for(int trackIndex = 0; trackIndex < group.a; ++trackIndex) {
         int support = formatSupport[trackIndex];
         DefaultTrackSelector.Parameters parameters = this.parameters;
         boolean mixedMime = this.mixedMimeAllowed;
         builder.add(new DefaultTrackSelector.AudioTrackInfo(rendererIndex, group, trackIndex, parameters, support, mixedMime, predicate, channelCount));
      }

      return builder.build();
   }
}

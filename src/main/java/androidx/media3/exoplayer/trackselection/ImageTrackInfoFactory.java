/*
 * Turns one track group into image track candidates. For each index below group.a it pairs the
 * track with the stored parameters and its support value, then builds the result through the
 * shared builder.
 */
package androidx.media3.exoplayer.trackselection;

import collect.AdLogger;
import collect.FormatOrdering;
import collect.TrackSelectionFactory;
import collect.TrackSelectionInfo;

import androidx.media3.common.TrackGroup;

public final class ImageTrackInfoFactory implements DefaultTrackSelector.TrackInfo.Factory {
   public final DefaultTrackSelector.Parameters parameters;

   public ImageTrackInfoFactory(DefaultTrackSelector.Parameters parameters) {
      this.parameters = parameters;
   }

   @Override
   public final TrackSelectionInfo a(int rendererIndex, TrackGroup group, int[] formatSupport) {
      FormatOrdering ordering = DefaultTrackSelector.j;
      AdLogger builder = TrackSelectionFactory.builder();

      // When group.a is zero, nothing is added before build.
      for(int trackIndex = 0; trackIndex < group.a; ++trackIndex) {
         int support = formatSupport[trackIndex];
         DefaultTrackSelector.Parameters parameters = this.parameters;
         builder.add(new DefaultTrackSelector.ImageTrackInfo(rendererIndex, group, trackIndex, parameters, support));
      }

      return builder.build();
   }
}

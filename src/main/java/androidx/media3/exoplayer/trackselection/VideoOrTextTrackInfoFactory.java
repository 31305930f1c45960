/*
 * Builds candidate infos for one track group: video infos when type is 0 and text infos otherwise.
 * For video, extra holds per-renderer mixed-support ints; for text, it holds a language string.
 * For video, it first finds the smallest pixel count among formats that reach 98% of their size
 * fitted into the viewport. It then marks each track as within that cap or above it.
 */
package androidx.media3.exoplayer.trackselection;

import collect.AdLogger;
import collect.FormatOrdering;
import collect.TrackSelectionFactory;
import collect.TrackSelectionInfo;

import android.graphics.Point;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Util;

import java.io.Serializable;

public final class VideoOrTextTrackInfoFactory implements DefaultTrackSelector.TrackInfo.Factory {
   public final int type;
   public final DefaultTrackSelector.Parameters parameters;
   public final Serializable extra;

   public VideoOrTextTrackInfoFactory(DefaultTrackSelector.Parameters parameters, Serializable extra, int type) {
      this.type = type;
      this.parameters = parameters;
      this.extra = extra;
   }

   @Override
   public final TrackSelectionInfo a(int rendererIndex, TrackGroup group, int[] formatSupport) {
      Serializable extra = this.extra;
      switch(this.type) {
         case 0: {
            FormatOrdering ordering = DefaultTrackSelector.j;
            // extra must be an int[] with an entry for rendererIndex, or the cast or the index
            // throws.
            int mixedSupport = ((int[])extra)[rendererIndex];
            DefaultTrackSelector.Parameters parameters = this.parameters;
            int viewportWidth = parameters.i;
            int viewportHeight;
            int maxPixels;
            // If either viewport dimension is Integer.MAX_VALUE, no cap applies and every track
            // counts as within it.
            if (viewportWidth != Integer.MAX_VALUE && (viewportHeight = parameters.j) != Integer.MAX_VALUE) {
               maxPixels = Integer.MAX_VALUE;
               // Smallest pixel count among formats that nearly fill the viewport
               for(int trackIndex = 0; trackIndex < group.a; ++trackIndex) {
                  Format format = group.d[trackIndex];
                  int width = format.v;
                  if (width > 0) {
                     int height = format.w;
                     if (height > 0) {
                        int maxHeight;
                        int maxWidth;
                        // With parameters.k set and orientations differing, the viewport is
                        // swapped, so a portrait 720x1280 format is fitted into a 720-wide,
                        // 1280-high box for a 1280x720 viewport.
                        if (parameters.k && (width > height) != (viewportWidth > viewportHeight)) {
                           maxHeight = viewportWidth;
                           maxWidth = viewportHeight;
                        } else {
                           maxWidth = viewportWidth;
                           maxHeight = viewportHeight;
                        }

                        int widthTimesMaxHeight = width * maxHeight;
                        int heightTimesMaxWidth = height * maxWidth;
                        Point fitted;
                        // The cross products compare aspect ratios: a relatively wider format
                        // fills the full width, otherwise it fills the full height.
                        if (widthTimesMaxHeight >= heightTimesMaxWidth) {
                           int fittedHeight = Util.f(heightTimesMaxWidth, width);
                           fitted = new Point(maxWidth, fittedHeight);
                        } else {
                           int fittedWidth = Util.f(widthTimesMaxHeight, height);
                           fitted = new Point(fittedWidth, maxHeight);
                        }

                        int formatWidth = format.v;
                        int pixels = formatWidth * height;
                        // With a 1280x720 viewport, a 1920x1080 format fits to 1280x720 and
                        // qualifies with 2073600 pixels. A 1280x720 format then lowers the cap to
                        // 921600. An 854x480 format fails, since 480 is below 705.
                        if (formatWidth >= (int)((float)fitted.x * 0.98F) && height >= (int)((float)fitted.y * 0.98F) && pixels < maxPixels) {
                           maxPixels = pixels;
                        }
                     }
                  }
               }
            } else {
               maxPixels = Integer.MAX_VALUE;
            }

            AdLogger builder = TrackSelectionFactory.builder();

            for(int trackIndex = 0; trackIndex < group.a; ++trackIndex) {
               int pixelCount = group.d[trackIndex].b();
               // When a cap exists, a pixel count of -1 fails; with the cap from that example, the
               // 1920x1080 track is marked outside it.
               boolean withinMaxPixels = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
               int support = formatSupport[trackIndex];
               builder.add(new DefaultTrackSelector.VideoTrackInfo(rendererIndex, group, trackIndex, parameters, support, mixedSupport, withinMaxPixels));
            }

            return builder.build();
         }
         default: {
            FormatOrdering ordering = DefaultTrackSelector.j;
            AdLogger builder = TrackSelectionFactory.builder();

            for(int trackIndex = 0; trackIndex < group.a; ++trackIndex) {
               int support = formatSupport[trackIndex];
               DefaultTrackSelector.Parameters parameters = this.parameters;
               // Here extra must be a String or null; any other type throws ClassCastException.
               String language = (String)extra;
               builder.add(new DefaultTrackSelector.TextTrackInfo(rendererIndex, group, trackIndex, parameters, support, language));
            }

            return builder.build();
         }
      }
   }
}

package androidx.media3.exoplayer.trackselection;

import base.VastSource;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;

/**
 * Decides whether an audio format passes the spatialization constraint. All selector state is read
 * while holding selector.c.
 */
public final class AudioSpatializationPredicate implements VastSource {
   public final DefaultTrackSelector selector;

   public AudioSpatializationPredicate(DefaultTrackSelector selector) {
      this.selector = selector;
   }

   @Override
   public final boolean apply(Object object) {
      DefaultTrackSelector selector = this.selector;
      Format format = (Format)object;
      boolean allowed;
      // The lock keeps g, f and h consistent for the whole check.
      synchronized(selector.c) {
         boolean constrained = selector.g.N;
         allowed = true;
         check: {
            // The check applies only when the constraint flag is on and f is false; otherwise
            // every format is allowed.
            if (constrained && !selector.f) {
               int channelCount = format.D;
               // Formats with unknown (-1) or at most 2 channels always pass.
               if (channelCount != -1 && channelCount > 2) {
                  String mimeType = format.o;
                  // Listed codecs are accepted directly unless a usable spatializer wrapper is present
                  mimeCheck: {
                     if (mimeType != null) {
                        switch(mimeType) {
                           case "audio/eac3-joc":
                           case "audio/ac3":
                           case "audio/ac4":
                           case "audio/eac3":
                              break;
                           default:
                              break mimeCheck;
                        }

                        if (Util.a < 32) {
                           break check;
                        }

                        DefaultTrackSelector.SpatializerWrapperV32 wrapper = selector.h;
                        if (wrapper == null || !wrapper.b) {
                           break check;
                        }
                     }
                  }

                  DefaultTrackSelector.SpatializerWrapperV32 spatializer;
                  // Any other multichannel format passes only on API 32 or later, and only if the
                  // spatializer is present, usable, available, enabled and accepts the format.
                  if (Util.a < 32 || (spatializer = selector.h) == null || !spatializer.b || !spatializer.a.isAvailable()
                        || !selector.h.a.isEnabled() || !selector.h.a(selector.i, format)) {
                     allowed = false;
                  }
               }
            }
         }
      }

      return allowed;
   }
}

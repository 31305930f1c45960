/*
 * Decides whether an audio Format may be selected while the track selector is told to keep channel
 * counts within device capabilities. It reads the selector's lock, TV flag, spatializer and audio
 * attributes by reflection, and decides while holding that lock. A format passes when the
 * constraint is off, the device is a TV, or its channel count is -1 or at most two.
 */
package androidx.media3.exoplayer.trackselection;

import com.google.common.base.Predicate;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;

public final class AudioSpatializationPredicate implements Predicate {
   public final DefaultTrackSelector selector;

   public AudioSpatializationPredicate(DefaultTrackSelector selector) {
      this.selector = selector;
   }

   @Override
   public final boolean apply(Object object) {
      DefaultTrackSelector selector = this.selector;
      Format format = (Format)object;
      boolean allowed;
      // Holding the selector's own lock gives one consistent view of its parameters and
      // spatializer state.
      synchronized(field(selector, "lock")) {
         boolean constrained = selector.getParameters().constrainAudioChannelCountToDeviceCapabilities;
         allowed = true;
         check: {
            // Boolean.TRUE.equals counts a null TV flag as not a TV.
            if (constrained && !Boolean.TRUE.equals(field(selector, "deviceIsTV"))) {
               int channelCount = format.channelCount;
               if (channelCount != -1 && channelCount > 2) {
                  String mimeType = format.sampleMimeType;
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

                        // Below API 32 a listed codec passes outright: a six-channel audio/ac3
                        // track on API 31 is allowed.
                        if (Util.SDK_INT < 32) {
                           break check;
                        }

                        Object wrapper = field(selector, "spatializer");
                        // With a spatializer that supports spatialization, a listed codec still
                        // has to pass the full check below.
                        if (wrapper == null || !wrapperCall(wrapper, "isSpatializationSupported")) {
                           break check;
                        }
                     }
                  }

                  Object spatializer;
                  // Every spatializer query must return true, so an unlisted six-channel track on
                  // API 31 is rejected.
                  if (Util.SDK_INT < 32 || (spatializer = field(selector, "spatializer")) == null || !wrapperCall(spatializer, "isSpatializationSupported") || !wrapperCall(spatializer, "isAvailable")
                        || !wrapperCall(spatializer, "isEnabled") || !wrapperCall(spatializer, "canBeSpatialized", field(selector, "audioAttributes"), format)) {
                     allowed = false;
                  }
               }
            }
         }
      }

      return allowed;
   }

   // media3 1.8.0 keeps these DefaultTrackSelector fields private: reached by reflection.
   private static Object field(DefaultTrackSelector selector, String name) {
      try {
         java.lang.reflect.Field field = DefaultTrackSelector.class.getDeclaredField(name);
         field.setAccessible(true);
         return field.get(selector);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   // The methods of DefaultTrackSelector's private SpatializerWrapperV32 class (media3 1.8.0), by reflection.
   private static boolean wrapperCall(Object wrapper, String name, Object... args) {
      try {
         // Any non-empty argument list selects the two-parameter overload, so callers must pass
         // exactly an AudioAttributes and a Format.
         java.lang.reflect.Method method = args.length == 0 ? wrapper.getClass().getDeclaredMethod(name)
               : wrapper.getClass().getDeclaredMethod(name, androidx.media3.common.AudioAttributes.class, Format.class);
         method.setAccessible(true);
         return (Boolean) method.invoke(wrapper, args);
      } catch (java.lang.reflect.InvocationTargetException e) {
         // Unchecked failures inside the called method reach the caller unwrapped; checked ones
         // are wrapped.
         throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }
}

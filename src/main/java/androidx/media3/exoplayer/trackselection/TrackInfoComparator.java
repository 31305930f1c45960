/*
 * Holds eight comparators behind one kind switch. Kinds 0 to 3 compare lists through a chosen
 * element. Kinds 4 and 5 delegate to private video comparisons reached by reflection, kind 6
 * orders Formats by bitrate, and any other kind orders Integers with -1 first. Kind 2 builds its
 * own kind 4 and 5 comparators, so it relies on those branches.
 */
package androidx.media3.exoplayer.trackselection;

import com.google.common.collect.ComparisonChain;

import androidx.media3.common.Format;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TrackInfoComparator implements Comparator {
   public final int kind;

   public TrackInfoComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      int result = 0;
      switch(this.kind) {
         // Both lists must be non-empty, since get(0) throws on an empty one.
         case 0: {
            List firstList = (List)first;
            List secondList = (List)second;
            Comparable firstInfo = (Comparable)firstList.get(0);
            Comparable secondInfo = (Comparable)secondList.get(0);
            return firstInfo.compareTo(secondInfo);
         }
         case 1: {
            List firstList = (List)first;
            List secondList = (List)second;
            // Compares each list's largest element by natural order; Collections.max throws
            // NoSuchElementException on an empty list.
            Comparable firstBest = (Comparable)Collections.max(firstList);
            Comparable secondBest = (Comparable)Collections.max(secondList);
            return firstBest.compareTo(secondBest);
         }
         case 2: {
            List firstList = (List)first;
            List secondList = (List)second;
            Object firstBest = Collections.max(firstList, new TrackInfoComparator(4));
            Object secondBest = Collections.max(secondList, new TrackInfoComparator(4));
            // Breaks ties in order: the best element by non-quality preferences, then list length,
            // then the best element by quality preferences. If the non-quality bests are equal,
            // sizes 3 against 2 make the first list greater.
            return ComparisonChain.start().compare(firstBest, secondBest, new TrackInfoComparator(4))
                  .compare(firstList.size(), secondList.size())
                  .compare(Collections.max(firstList, new TrackInfoComparator(5)),
                        Collections.max(secondList, new TrackInfoComparator(5)), new TrackInfoComparator(5))
                  .result();
         }
         case 3: {
            List firstList = (List)first;
            List secondList = (List)second;
            Comparable firstInfo = (Comparable)firstList.get(0);
            Comparable secondInfo = (Comparable)secondList.get(0);
            return firstInfo.compareTo(secondInfo);
         }
         case 4: {
            return compareVideo("compareNonQualityPreferences", first, second);
         }
         case 5: {
            return compareVideo("compareQualityPreferences", first, second);
         }
         case 6: {
            Format firstFormat = (Format)first;
            Format secondFormat = (Format)second;
            // The reversed subtraction puts higher bitrates first: 2000 against 1000 gives -1000.
            return secondFormat.bitrate - firstFormat.bitrate;
         }
         default: {
            Integer firstValue = (Integer)first;
            Integer secondValue = (Integer)second;
            Object ordering = formatValueOrdering();
            // -1 sorts before any other value
            if (firstValue.intValue() == -1) {
               if (secondValue.intValue() != -1) {
                  result = -1;
               }
            } else {
               // For example, 5 against -1 gives 1, and 3 against 7 gives -4.
               result = secondValue.intValue() == -1 ? 1 : firstValue.intValue() - secondValue.intValue();
            }

            return result;
         }
      }
   }

   // media3 1.8.0 keeps the comparisons of DefaultTrackSelector's private VideoTrackInfo class
   // private: reached by reflection.
   private static int compareVideo(String name, Object first, Object second) {
      try {
         // The method is looked up by name on every call, with two parameters of the nested class,
         // and invoked as static with a null receiver.
         Class<?> owner = Class.forName(DefaultTrackSelector.class.getName() + "$VideoTrackInfo");
         java.lang.reflect.Method method = owner.getDeclaredMethod(name, owner, owner);
         method.setAccessible(true);
         return (Integer) method.invoke(null, first, second);
      } catch (java.lang.reflect.InvocationTargetException e) {
         // Unchecked exceptions thrown by the comparison itself reach the caller unwrapped.
         throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   // DefaultTrackSelector's private FORMAT_VALUE_ORDERING (media3 1.8.0), by reflection.
   private static Object formatValueOrdering() {
      try {
         java.lang.reflect.Field field = DefaultTrackSelector.class.getDeclaredField("FORMAT_VALUE_ORDERING");
         field.setAccessible(true);
         return field.get(null);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }
}

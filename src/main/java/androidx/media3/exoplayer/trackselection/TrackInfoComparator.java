package androidx.media3.exoplayer.trackselection;

import collect.FormatOrdering;
import collect.ImpressionRecord;

import androidx.media3.common.Format;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The kind picks the ordering. Kinds 0 to 3 compare lists of track infos, 4 and 5 compare single
 * video infos, 6 compares formats, and any other kind compares Integers.
 */
public final class TrackInfoComparator implements Comparator {
   public final int kind;

   public TrackInfoComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      int result = 0;
      switch(this.kind) {
         // The list must be non-empty because get(0) throws otherwise. Only the first entry
         // decides the order.
         case 0: {
            List firstList = (List)first;
            List secondList = (List)second;
            DefaultTrackSelector.ImageTrackInfo firstInfo = (DefaultTrackSelector.ImageTrackInfo)firstList.get(0);
            DefaultTrackSelector.ImageTrackInfo secondInfo = (DefaultTrackSelector.ImageTrackInfo)secondList.get(0);
            return Integer.compare(firstInfo.g, secondInfo.g);
         }
         // Each list is ranked by its best entry in natural order. An empty list makes
         // Collections.max throw NoSuchElementException.
         case 1: {
            List firstList = (List)first;
            List secondList = (List)second;
            DefaultTrackSelector.AudioTrackInfo firstBest = (DefaultTrackSelector.AudioTrackInfo)Collections.max(firstList);
            DefaultTrackSelector.AudioTrackInfo secondBest = (DefaultTrackSelector.AudioTrackInfo)Collections.max(secondList);
            return firstBest.compareTo(secondBest);
         }
         // This is a chained comparison. It compares the best entries under kind 4, then list
         // sizes on a tie, then the best entries under kind 5.
         case 2: {
            List firstList = (List)first;
            List secondList = (List)second;
            DefaultTrackSelector.VideoTrackInfo firstBest = (DefaultTrackSelector.VideoTrackInfo)Collections.max(firstList, new TrackInfoComparator(4));
            DefaultTrackSelector.VideoTrackInfo secondBest = (DefaultTrackSelector.VideoTrackInfo)Collections.max(secondList, new TrackInfoComparator(4));
            return ImpressionRecord.fromResult(DefaultTrackSelector.VideoTrackInfo.e(firstBest, secondBest))
                  .compareInts(firstList.size(), secondList.size())
                  .compareUsing((DefaultTrackSelector.VideoTrackInfo)Collections.max(firstList, new TrackInfoComparator(5)),
                        (DefaultTrackSelector.VideoTrackInfo)Collections.max(secondList, new TrackInfoComparator(5)), new TrackInfoComparator(5))
                  .result();
         }
         // The list must be non-empty; only the first entry is compared.
         case 3: {
            List firstList = (List)first;
            List secondList = (List)second;
            DefaultTrackSelector.TextTrackInfo firstInfo = (DefaultTrackSelector.TextTrackInfo)firstList.get(0);
            DefaultTrackSelector.TextTrackInfo secondInfo = (DefaultTrackSelector.TextTrackInfo)secondList.get(0);
            return firstInfo.compareTo(secondInfo);
         }
         case 4: {
            DefaultTrackSelector.VideoTrackInfo firstInfo = (DefaultTrackSelector.VideoTrackInfo)first;
            DefaultTrackSelector.VideoTrackInfo secondInfo = (DefaultTrackSelector.VideoTrackInfo)second;
            return DefaultTrackSelector.VideoTrackInfo.e(firstInfo, secondInfo);
         }
         case 5: {
            DefaultTrackSelector.VideoTrackInfo firstInfo = (DefaultTrackSelector.VideoTrackInfo)first;
            DefaultTrackSelector.VideoTrackInfo secondInfo = (DefaultTrackSelector.VideoTrackInfo)second;
            return DefaultTrackSelector.VideoTrackInfo.d(firstInfo, secondInfo);
         }
         case 6: {
            Format firstFormat = (Format)first;
            Format secondFormat = (Format)second;
            // The operands are reversed, so formats sort by j in descending order.
            return secondFormat.j - firstFormat.j;
         }
         default: {
            Integer firstValue = (Integer)first;
            Integer secondValue = (Integer)second;
            FormatOrdering ordering = DefaultTrackSelector.j;
            // -1 sorts before any other value
            if (firstValue.intValue() == -1) {
               if (secondValue.intValue() != -1) {
                  result = -1;
               }
            } else {
               // Two values other than -1 sort ascending; for example, 3 against 7 gives -4.
               result = secondValue.intValue() == -1 ? 1 : firstValue.intValue() - secondValue.intValue();
            }

            return result;
         }
      }
   }
}

package app.compare;

import android.support.v4.media.c_2;

import java.util.Comparator;

public final class ThrowingComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      // Comparing is not supported: this always ends in an exception.
      c_2.D(first);
      // If c_2.D returns normally, throwing null raises a NullPointerException.
      throw null;
   }
}

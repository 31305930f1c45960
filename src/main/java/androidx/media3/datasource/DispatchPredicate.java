/*
 * Packs eleven Guava predicates into one class, chosen by the kind fixed at construction. Kinds 0
 * and 3 accept map entries with a non-null key, and kinds 1 and 2 accept non-null strings. Kinds 4
 * to 9 hand the element to static checks in other classes, and any kind outside 0 to 9 takes the
 * default branch.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import io.bidmachine.media3.datasource.e_2;
import io.bidmachine.media3.exoplayer.source.preload.DefaultPreloadManager;
import io.bidmachine.media3.ui.W_2;

import java.util.Map;

public final class DispatchPredicate implements Predicate {
   public final int kind;

   public DispatchPredicate(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean apply(Object element) {
      // An element of the wrong type for the kind throws ClassCastException at its cast.
      switch (this.kind) {
         case 0:
            return ((Map.Entry)element).getKey() != null;
         case 1:
            return (String)element != null;
         case 2:
            return (String)element != null;
         case 3:
            return ((Map.Entry)element).getKey() != null;
         case 4:
            return e_2.c((Map.Entry)element);
         case 5:
            return e_2.a((String)element);
         case 6:
            return io.bidmachine.media3.datasource.HttpDataSource.a((String)element);
         case 7:
            return io.bidmachine.media3.exoplayer.source.preload.e_2.b((DefaultPreloadManager.Status)element);
         case 8:
            return io.bidmachine.media3.exoplayer.source.preload.e_2.a((DefaultPreloadManager.Status)element);
         case 9:
            return W_2.b(element);
         default:
            return W_2.a(element);
      }
   }
}

/*
 * Groups resource id tables by kind; only the styleable class holds data, two int arrays of
 * attribute ids, and every other nested class is empty.
 */
package androidx.coordinatorlayout;

public final class CoordinatorLayoutResources {
   public static final class attr {
   }

   public static final class color {
   }

   public static final class dimen {
   }

   public static final class drawable {
   }

   public static final class CoordinatorLayoutIds {
   }

   public static final class integer {
   }

   public static final class layout {
   }

   public static final class string {
   }

   public static final class style {
   }

   public static final class styleable {
      public static final int[] layoutAttrs = new int[]{2130969292, 2130969801};
      /**
       * Like layoutAttrs, this array lists its ids in ascending order.
       */
      public static final int[] childLayoutAttrs = new int[]{16842931, 2130969305, 2130969306, 2130969307, 2130969356, 2130969369, 2130969370};
   }
}

/*
 * Holds resource id tables for this package. Nine nested classes are empty, and the styleable
 * class holds five int arrays of attribute ids. Each array lists its lower-range ids before its
 * higher ones, in ascending order.
 */
package androidx.core;

public final class CoreResources {
   public static final class attr {
   }

   public static final class color {
   }

   public static final class dimen {
   }

   public static final class drawable {
   }

   public static final class CoreIds {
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
      public static final int[] viewAttrs = new int[]{16843173, 16843551, 16844359, 2130968637, 2130969293};
      public static final int[] gradientAttrs = new int[]{2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179};
      public static final int[] sizeAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969171, 2130969180, 2130969181, 2130969182, 2130970018};
      public static final int[] textAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      /**
       * Its first id also sits at index 0 of viewAttrs, so the same attribute is read through both
       * arrays.
       */
      public static final int[] paddingAttrs = new int[]{16843173, 16844052};
   }
}

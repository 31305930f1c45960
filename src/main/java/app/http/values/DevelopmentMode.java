/*
 * Reads the io.ktor.development system property once, at class load, into the development flag.
 */
package app.http.values;

public abstract class DevelopmentMode {
   public static final boolean development;

   static {
      boolean z;
      String property = System.getProperty("io.ktor.development");
      // Only the text "true", in any letter case, sets the flag; an absent or other value leaves
      // it false.
      if (property != null && java.lang.Boolean.parseBoolean(property)) {
         z = true;
      } else {
         z = false;
      }
      development = z;
   }
}

/*
 * Declares a read-only string map with single-value and all-values lookup per name and iteration
 * through a two-argument callback.
 */
package app.http.values;

import java.util.List;
import java.util.Set;

import app.functions.TwoArgFunction;

public interface StringValues {
   boolean isCaseInsensitive();

   String get(String str);

   List getAll(String str);

   Set names();

   Set entries();

   boolean isEmpty();

   void forEach(TwoArgFunction action);
}

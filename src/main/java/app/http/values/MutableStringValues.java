/*
 * Declares a mutable string map where each name holds a list of values, appendable in bulk and
 * clearable.
 */
package app.http.values;

import java.util.List;
import java.util.Set;

public interface MutableStringValues {

   boolean isCaseInsensitive();

   void appendAll(String key, Iterable values);

   boolean contains(String str);

   Set entries();

   Set names();

   boolean isEmpty();

   List getAll(String str);

   void clear();
}

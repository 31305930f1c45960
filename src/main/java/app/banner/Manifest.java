/*
 * Mutable record of string lists, a lookup map, a Measurements block, three int fields and a
 * boolean, exposed both as public fields and through accessors.
 */
package app.banner;

import java.util.List;
import java.util.LinkedHashMap;

public final class Manifest {
    public List<String> entries;
    public List<String> extras;
    /**
     * lookup and timing have only getters, but both fields are public and can be set directly. Any
     * field never assigned stays null, 0 or false.
     */
    public LinkedHashMap<Object, Object> lookup;
    public Measurements timing;
    public List<String> items;
    public int count;
    public int index;
    public int level;
    public boolean enabled;

    // Accessors under the names the controller initializer calls.
    public List<String> getEntries() { return entries; }
    /**
     * Setters store the given list itself and getters return that same reference, so a change made
     * through one holder is seen by every other holder.
     */
    public void setEntries(List<String> value) { entries = value; }
    public List<String> getExtras() { return extras; }
    public void setExtras(List<String> value) { extras = value; }
    public LinkedHashMap<Object, Object> getLookup() { return lookup; }
    public Measurements getTiming() { return timing; }
    public List<String> getItems() { return items; }
    public void setItems(List<String> value) { items = value; }
    public int getCount() { return count; }
    public void setCount(int value) { count = value; }
    public int getIndex() { return index; }
    public void setIndex(int value) { index = value; }
    public int getLevel() { return level; }
    public void setLevel(int value) { level = value; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }
}

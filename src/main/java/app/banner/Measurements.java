/*
 * Plain holder of two sizes, a count and four lists; lists never assigned stay null.
 */
package app.banner;

import java.util.List;

public final class Measurements {
    public double width;
    public double height;
    public int count;
    public List<String> marks;
    public List<String> starts;
    public List<Integer> ends;
    public List<String> gaps;
}

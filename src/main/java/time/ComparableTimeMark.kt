package time

/** A time mark that can be compared with other marks of the same time source. */
public interface ComparableTimeMark

package app.constants;

import java.util.ArrayList;

public abstract class Constants {
    /**
     * Shared zero default, held in an abstract class with only static members.
     */
    public static final int DEFAULT_VALUE = 0;

    static {
        // Allocated but never stored
        new ArrayList<>();
    }
}

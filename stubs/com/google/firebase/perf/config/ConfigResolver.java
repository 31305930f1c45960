// Plain stand-in for the Firebase Performance Monitoring config resolver (the library is not served by the registry); called members only.
package com.google.firebase.perf.config;

public class ConfigResolver {
    private static final ConfigResolver INSTANCE = new ConfigResolver();

    /** The one resolver of the process. */
    public static ConfigResolver getInstance() {
        return INSTANCE;
    }
}

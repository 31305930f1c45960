// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** Its lazily built log messages: the stand-in's message is the value it was given. */
public class BidMachineFetcher {
    public static String c(String value) {
        return value;
    }
}

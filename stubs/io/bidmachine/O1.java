// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** Its lazily built log messages: the stand-in's message is the value it was given (as text). */
public class O1 {
    public static String b(String value) {
        return value;
    }

    public static Object a(NetworkAdapter adapter) {
        return String.valueOf(adapter);
    }
}

// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.util;

/** What an error report is about (placement, ad); the stand-in reports nothing. */
public class LogEntry {
}

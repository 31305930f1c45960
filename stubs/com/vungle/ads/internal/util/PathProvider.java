// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.util;

/** Where the SDK keeps its files (scripts, assets). */
public class PathProvider {
}

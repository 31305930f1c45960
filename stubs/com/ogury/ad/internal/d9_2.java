// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); the app only passes it along.
package com.ogury.ad.internal;

public class d9_2 {
}

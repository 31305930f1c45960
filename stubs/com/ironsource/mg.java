// Plain stand-in for an internal class of the ironSource SDK (not served by the registry); the app only passes it along.
package com.ironsource;

public class mg {
}

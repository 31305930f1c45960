// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.network;

/** A network response of the SDK; the stand-in makes no requests. */
public class Response {
}

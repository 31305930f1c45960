// Stand-in for the Unity Ads SDK's SCAR adapter error base, under the app's renamed name (Unity Ads is
// not served by the registry); the members the app calls.
package com.unity3d.scar.adapter.common;

/** An error of a SCAR adapter: its code, its message and the values the message was made from. */
public abstract class h {
    public final Enum code;
    public final String description;
    public final Object[] errorArguments;

    public h(Enum code, String description, Object... errorArguments) {
        this.code = code;
        this.description = description;
        this.errorArguments = errorArguments;
    }

    /** Which SDK the error comes from. */
    public abstract String getDomain();
}

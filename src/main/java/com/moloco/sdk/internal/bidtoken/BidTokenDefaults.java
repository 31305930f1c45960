package com.moloco.sdk.internal.bidtoken;

import Ic.Q_2;

import Pc.d_2;

public abstract class BidTokenDefaults {
    /**
     * Read once when the class initialises, so later changes to Q_2.c are not seen here.
     */
    public final static d_2 tokenEncoder = Q_2.c;
}

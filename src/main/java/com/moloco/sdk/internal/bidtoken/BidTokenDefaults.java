package com.moloco.sdk.internal.bidtoken;

import kotlinx.coroutines.Dispatchers;

import Pc.d_2;

public abstract class BidTokenDefaults {
    /**
     * Read once when the class initialises, so later changes to Q_2.c are not seen here.
     */
    public final static d_2 tokenEncoder = Dispatchers.getIO();
}

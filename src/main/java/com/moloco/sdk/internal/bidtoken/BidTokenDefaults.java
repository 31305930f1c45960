/*
 * Exposes the coroutines IO dispatcher as one shared constant, tokenEncoder.
 */
package com.moloco.sdk.internal.bidtoken;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class BidTokenDefaults {
    public final static CoroutineDispatcher tokenEncoder = Dispatchers.getIO();
}

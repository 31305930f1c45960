package network

/** The consent SDK's request client, as its services hold it. */
interface ResultCallback

// Stand-in for the Moloco SDK's non-public full-screen ad show listener, under the app's renamed name; the app
// only holds it and hands it to the publisher's callbacks.
package com.moloco.sdk.internal.publisher

interface o0_2

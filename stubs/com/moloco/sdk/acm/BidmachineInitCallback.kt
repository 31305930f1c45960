// Plain stand-in for the Moloco SDK's client-metrics callback (not served by a registry), under the
// name the app's SDK copy gives it; the copy only keeps one across a suspension.
package com.moloco.sdk.acm

interface BidmachineInitCallback

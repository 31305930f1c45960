// Stand-in for the Moloco SDK's non-public connectivity service (renamed D_2), under the app's renamed name; the
// app only holds it.
package com.moloco.sdk.internal.services

interface D_2

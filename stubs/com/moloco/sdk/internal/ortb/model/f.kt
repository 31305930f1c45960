// Stand-in for the Moloco SDK's non-public ORTB bid model (renamed f, not served), under the app's renamed name;
// the app's full-screen ad listener only hands the shown bid on.
package com.moloco.sdk.internal.ortb.model

class f

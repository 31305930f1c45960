// Stand-in for the Moloco SDK's ORTB button model (renamed o_2, not served); the app's code only hands it on.
package com.moloco.sdk.internal.ortb.model

class o_2

// Stand-in for the Moloco SDK's ad renderer event service (renamed c_2, not served); the app's code only hands it on.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

class c_2

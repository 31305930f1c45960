// A plain stand-in for the RenlaRix SDK's init listener type (the SDK is not served by a registry).
package com.renlarix.sdk

interface SdkInitListener

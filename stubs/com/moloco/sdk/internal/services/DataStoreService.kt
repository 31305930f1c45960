// A plain stand-in for the Moloco SDK's data store service (the SDK is not served by a registry):
// the bundled user tracker only holds one.
package com.moloco.sdk.internal.services

interface DataStoreService

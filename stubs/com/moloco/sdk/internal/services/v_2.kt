// Stand-in for the Moloco SDK's web view availability check (renamed v_2, not served); its callers only hand it on.
package com.moloco.sdk.internal.services

class v_2

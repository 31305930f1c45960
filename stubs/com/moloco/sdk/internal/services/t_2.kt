// Stand-in for the Moloco SDK's time provider (not served); its callers only hold it and read the system clock themselves.
package com.moloco.sdk.internal.services

class t_2

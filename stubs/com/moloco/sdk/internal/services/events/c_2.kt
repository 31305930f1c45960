// Stand-in for the Moloco SDK's tracking-event sender (not served): it sends nothing.
package com.moloco.sdk.internal.services.events

class c_2

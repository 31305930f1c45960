// Plain stand-in for the InMobi SDK's unified-id callback (not served by a registry); called members only.
package com.inmobi.unifiedId;

/** Hears the unified ids InMobi's service fetched. */
public interface InMobiUnifiedIdInterface {
}

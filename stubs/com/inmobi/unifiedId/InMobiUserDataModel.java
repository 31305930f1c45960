// Plain stand-in for the InMobi SDK's unified-id user data (not served by a registry); called members only.
package com.inmobi.unifiedId;

/** The user data the app hands to InMobi's unified-id service. */
public class InMobiUserDataModel {
}

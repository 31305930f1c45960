/*
 * Filled once when the class loads with case numbers 1 to 21 for InMobi request status codes, in
 * the order listed. Any status not listed here keeps 0.
 */
package mediation.adapters;

import com.inmobi.ads.InMobiAdRequestStatus;

// Ordinal lookup table for switches over InMobi request status codes.
public abstract class InMobiErrorMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The length comes from the enum present at runtime, so the table covers every ordinal
        // that SDK defines.
        int[] mapping = new int[InMobiAdRequestStatus.StatusCode.values().length];
        // Each assignment has its own try. A constant absent from the runtime SDK throws
        // NoSuchFieldError, which is skipped so that the remaining entries are still filled.
        try {
            // NO_ERROR gets 1, so even the success status has a numbered case instead of the 0
            // default.
            mapping[InMobiAdRequestStatus.StatusCode.NO_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: if NETWORK_UNREACHABLE has ordinal 4 at runtime, mapping[4] becomes 2, and
            // a switch that reads it takes case 2.
            mapping[InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.NO_FILL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.REQUEST_INVALID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.GDPR_COMPLIANCE_ENFORCED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.GET_SIGNALS_CALLED_WHILE_LOADING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.CALLED_FROM_WRONG_THREAD.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.LOW_MEMORY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers follow the order of assignment, not the enum's ordinals, so
            // SERVER_ERROR is 13 wherever it sits in the enum.
            mapping[InMobiAdRequestStatus.StatusCode.SERVER_ERROR.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.AD_ACTIVE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.EARLY_REFRESH_REQUEST.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.REPETITIVE_LOAD.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.REQUEST_PENDING.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.AD_NO_LONGER_AVAILABLE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every entry is filled, so code reading the static field sees the
        // complete table once the class has initialized.
        $EnumSwitchMapping$0 = mapping;
    }
}

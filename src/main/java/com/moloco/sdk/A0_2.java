/*
 * Converts a protobuf enum's stored Integer into its F0_2 constant, for use with protobuf's
 * Internal.ListAdapter, which converts each element as the list is read.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class A0_2 implements Internal.ListAdapter.Converter {
    @Override // com.google.protobuf.Internal.ListAdapter.Converter
    public final Object convert(Object obj) {
        Integer number = (Integer) obj;
        F0_2 platform = null;
        int intValue = number.intValue();
        if (intValue == 0) {
            platform = F0_2.UNKNOWN;
        } else if (intValue == 1) {
            platform = F0_2.MAX;
        } else if (intValue == 2) {
            platform = F0_2.LEVEL_PLAY;
        }
        // Any number outside 0 to 2, such as 5, yields UNRECOGNIZED rather than null.
        if (platform == null) {
            platform = F0_2.UNRECOGNIZED;
        }
        return platform;
    }
}

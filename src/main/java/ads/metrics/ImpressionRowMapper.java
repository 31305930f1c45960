/*
 * Turns six column values into an ImpressionLevelData; every kind builds the same object.
 */
package ads.metrics;

import kotlin.jvm.functions.Function6;

public final class ImpressionRowMapper implements Function6 {
    public final int kind;

    public ImpressionRowMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object adType, Object gamePlacement, Object mediationSource, Object revenue, Object timeStamp, Object multiplier) {
        switch (this.kind) {
            case 0:
                // The casts unbox into the constructor's primitive parameters, so a null column
                // throws NullPointerException and a value of another type throws
                // ClassCastException. The arguments follow the constructor order, with timeStamp
                // before multiplier.
                return new ImpressionLevelData((Long) adType, (Long) gamePlacement, (Long) mediationSource, (Double) revenue, (Long) timeStamp, (Double) multiplier);
            case 1:
                return new ImpressionLevelData((Long) adType, (Long) gamePlacement, (Long) mediationSource, (Double) revenue, (Long) timeStamp, (Double) multiplier);
            default:
                return new ImpressionLevelData((Long) adType, (Long) gamePlacement, (Long) mediationSource, (Double) revenue, (Long) timeStamp, (Double) multiplier);
        }
    }
}

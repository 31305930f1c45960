/*
 * Immutable holder of three doubles, a historic average and the ceiling and floor percentile CPMs,
 * with field-by-field equality, hashing and a readable toString.
 */
package ads.mediation;

public final class RevenuePercentileData {
    public final double userHistoricAvg;
    public final double avgCeilPercentileCpm;
    public final double avgFloorPercentileCpm;

    /**
     * Arguments map in order: d to userHistoricAvg, d2 to avgCeilPercentileCpm and d3 to
     * avgFloorPercentileCpm.
     */
    public RevenuePercentileData(double d, double d2, double d3) {
        this.userHistoricAvg = d;
        this.avgCeilPercentileCpm = d2;
        this.avgFloorPercentileCpm = d3;
    }

    @Override
    public final boolean equals(Object obj) {
        // A comparison with the same reference returns true without checking fields, while null
        // and other types fall through to false.
        if (this != obj) {
            if (!(obj instanceof RevenuePercentileData)) {
                return false;
            }
            RevenuePercentileData revenuePercentileData = (RevenuePercentileData) obj;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so two
            // instances that differ only in the sign of a zero are not equal.
            if (Double.compare(this.userHistoricAvg, revenuePercentileData.userHistoricAvg) != 0 || Double.compare(this.avgCeilPercentileCpm, revenuePercentileData.avgCeilPercentileCpm) != 0 || Double.compare(this.avgFloorPercentileCpm, revenuePercentileData.avgFloorPercentileCpm) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.avgFloorPercentileCpm) + androidx.compose.runtime.a_2.a(this.avgCeilPercentileCpm, Double.hashCode(this.userHistoricAvg) * 31, 31);
    }

    @Override
    public final String toString() {
        return "RevenuePercentileData(userHistoricAvg=" + this.userHistoricAvg + ", avgCeilPercentileCpm=" + this.avgCeilPercentileCpm + ", avgFloorPercentileCpm=" + this.avgFloorPercentileCpm + ')';
    }
}

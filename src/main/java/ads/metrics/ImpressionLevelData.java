/*
 * Holds one impression row as an immutable value with field-by-field equality; ImpressionRowMapper
 * builds these from query cursors.
 */
package ads.metrics;

final public class ImpressionLevelData {
	final public long adType;
	final public long gamePlacement;
	final public long mediationSource;
	final public double multiplier;
	final public double revenue;
	final public long timeStamp;

	/**
	 * The argument order differs from the field order: revenue comes before timeStamp, multiplier
	 * is last, and the second argument is stored as gamePlacement. Callers passing positional
	 * longs and doubles must follow this order.
	 */
	public ImpressionLevelData(long adType, long gameType, long mediationSource, double revenue, long timeStamp,
							   double multiplier) {
		this.adType = adType;
		this.gamePlacement = gameType;
		this.mediationSource = mediationSource;
		this.revenue = revenue;
		this.timeStamp = timeStamp;
		this.multiplier = multiplier;
	}

	@Override
	public final String toString() {
		return "ImpressionLevelData(adType=" + this.adType +
				", gamePlacement=" + this.gamePlacement +
				", mediationSource=" + this.mediationSource +
				", revenue=" + this.revenue +
				", timeStamp=" + this.timeStamp +
				", multiplier=" + this.multiplier + ")";
	}

	@Override
	public final int hashCode() {
		// Folds in every field that equals compares, so equal objects always produce the same
		// hash.
		int result = Long.hashCode(this.adType);
		result = result * 31 + Long.hashCode(this.gamePlacement);
		result = result * 31 + Long.hashCode(this.mediationSource);
		result = result * 31 + Double.hashCode(this.revenue);
		result = result * 31 + Long.hashCode(this.timeStamp);
		return result * 31 + Double.hashCode(this.multiplier);
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof ImpressionLevelData)) return false;
		ImpressionLevelData data = (ImpressionLevelData) object;
		if (this.adType != data.adType) return false;
		if (this.gamePlacement != data.gamePlacement) return false;
		if (this.mediationSource != data.mediationSource) return false;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
		// equals consistent with the Double.hashCode values mixed into hashCode.
		if (Double.compare(this.revenue, data.revenue) != 0) return false;
		if (this.timeStamp != data.timeStamp) return false;
		return Double.compare(this.multiplier, data.multiplier) == 0;
	}
}

package ads.metrics;

/**
 * Value object for one impression row. equals and hashCode cover all six fields.
 */
final public class ImpressionLevelData {
	final public long adType;
	final public long gamePlacement;
	final public long mediationSource;
	final public double multiplier;
	final public double revenue;
	final public long timeStamp;

	/**
	 * The gameType argument is stored as gamePlacement.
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
		// Must stay consistent with equals: a field added to or removed from one has to change in
		// the other.
		return Double.hashCode(this.multiplier) +
				android.support.v4.media.c_2.e(
						androidx.compose.runtime.a_2.a(
								this.revenue,
								android.support.v4.media.c_2.e(
										android.support.v4.media.c_2.e(
												Long.hashCode(this.adType) * 31,
												31,
												this.gamePlacement
										),
										31,
										this.mediationSource
								),
								31
						),
						31,
						this.timeStamp
				);
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof ImpressionLevelData)) return false;
		ImpressionLevelData data = (ImpressionLevelData) object;
		if (this.adType != data.adType) return false;
		if (this.gamePlacement != data.gamePlacement) return false;
		if (this.mediationSource != data.mediationSource) return false;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
		if (Double.compare(this.revenue, data.revenue) != 0) return false;
		if (this.timeStamp != data.timeStamp) return false;
		return Double.compare(this.multiplier, data.multiplier) == 0;
	}
}

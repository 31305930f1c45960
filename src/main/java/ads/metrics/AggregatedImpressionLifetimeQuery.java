package ads.metrics;

import app.ads.callbacks.StatementBinder;
import app.functions.OneArgFunction;
import app.playback.PlaybackController;
import core.Value;
import app.flutter.DatabaseHolder;

/**
 * Kind 0 sums lifetime totals from AggregatedImpressionData. Any other kind counts matching
 * ImpressionLevelData rows.
 */
final public class AggregatedImpressionLifetimeQuery extends PlaybackController {
	final public int kind;
	final public PlaybackController database;
	final public long gamePlacement;
	final public long mediationSource;
	final public long adType;

	@Override
	public final String toString() {
		switch (this.kind) {
			case 0:
				return "AggregatedImpressionData.sq:getLifetime";
			default:
				return "ImpressionLevelData.sq:getRecordCount";
		}
	}

	public AggregatedImpressionLifetimeQuery(PlaybackController playbackController, long adType,
											 long gamePlacement, long mediationSource,
											 OneArgFunction rowMapper, int kind) {
		super(rowMapper);
		this.kind = kind;
		this.database = playbackController;
		this.adType = adType;
		this.gamePlacement = gamePlacement;
		this.mediationSource = mediationSource;
	}

	@Override
	public final Value queryByKeys(OneArgFunction oneArgFunction) {
		switch (this.kind) {
			default:
				// Both branches cast database to AggregatedQueries, so any other
				// PlaybackController throws ClassCastException here.
				final m.e_2 driver = (m.e_2) ((AggregatedQueries) this.database).driver;
				final Integer identifier = -323598705;

				StringBuilder sb = new StringBuilder();
				// COUNT(*) always yields one row, with record_count 0 when no row matches. Binding
				// -1 for a key drops that filter.
				sb.append("SELECT COUNT(*) AS record_count\n");
				sb.append("FROM ImpressionLevelData\n");
				sb.append("    WHERE (adType = ? OR ? = -1)\n");
				sb.append("    AND (gamePlacement = ? OR ? = -1)\n");
				sb.append("    AND (mediationSource = ? OR ? = -1)");
				String str = sb.toString();
				StatementBinder callback = new StatementBinder(this, 20);
				// 6 matches the placeholders: three keys, each bound twice.
				return ((DatabaseHolder) driver).executeQuery(identifier, str, oneArgFunction, 6, callback);
			case 0:
				final m.e_2 driver2 = (m.e_2) ((AggregatedQueries) this.database).driver;
				final Integer identifier2 = 1945888493;
				StringBuilder sb2 = new StringBuilder();
				// When no rows match, each SUM returns NULL rather than 0, so the mapper must
				// accept nulls.
				sb2.append("SELECT SUM(revenueSum) AS revenueSum,\n");
				sb2.append("       SUM(countOfImpressions) AS countOfImpressions,\n");
				sb2.append("       SUM(clicks) AS clicks\n");
				sb2.append("FROM AggregatedImpressionData\n");
				// Only rows stored under this fixed midNightTimeStamp and adUnitName are summed.
				sb2.append("WHERE midNightTimeStamp = 253402300800000\n");
				sb2.append("      AND adUnitName = \"\"\n");
				sb2.append("      AND (adType = ? OR ? = -1)\n");
				sb2.append("      AND (gamePlacement = ? OR ? = -1)\n");
				sb2.append("      AND (mediationSource = ? OR ? = -1)");
				String str2 = sb2.toString();
				StatementBinder callback2 = new StatementBinder(this, 12);
				return ((DatabaseHolder) driver2).executeQuery(identifier2, str2, oneArgFunction, 6, callback2);
		}
	}
}

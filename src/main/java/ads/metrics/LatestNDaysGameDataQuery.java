package ads.metrics;

import app.ads.callbacks.StatementBinder;
import app.functions.OneArgFunction;
import app.playback.PlaybackController;
import core.Value;
import app.flutter.DatabaseHolder;

/**
 * Reads AggregatedGameData rows whose midNightTimeStamp lies between startTimeStamp and
 * endTimeStamp.
 */
public final class LatestNDaysGameDataQuery extends PlaybackController {
	final public AggregatedQueries database;
	final public long endTimeStamp;
	final public long startTimeStamp;

	@Override
	public final String toString() {
		return "AggregatedGameData.sq:getLatestNDaysData";
	}

	public LatestNDaysGameDataQuery(AggregatedQueries aggregatedQueries, long startTimeStamp, long endTimeStamp,
									CursorMapper rowMapper) {
		super(rowMapper);
		this.database = aggregatedQueries;
		this.startTimeStamp = startTimeStamp;
		this.endTimeStamp = endTimeStamp;
	}

	@Override
	public final Value queryByKeys(OneArgFunction rowMapper) {
		m.e_2 driver = (m.e_2) this.database.driver;
		Integer identifier = 2123347245;
		// Both bounds are inclusive: start 100 and end 300 return rows at 100 and at 300. A start
		// greater than the end returns nothing.
		String str = "SELECT * FROM AggregatedGameData\nWHERE midNightTimeStamp >= ?\n      AND midNightTimeStamp <= ?";
		StatementBinder callback = new StatementBinder(this, 7);
		return ((DatabaseHolder) driver).executeQuery(identifier, str, rowMapper, 2, callback);
	}
}

package ads.metrics;

import app.ads.callbacks.StatementBinder;
import app.functions.OneArgFunction;
import app.playback.PlaybackController;
import core.Value;
import app.flutter.DatabaseHolder;

/**
 * Kind 0 reads the latest midNightTimeStamp other than a bound value. Any other kind reads rows of
 * AggregatedGameData up to a bound limit.
 */
public final class AggregatedGameDataQuery extends PlaybackController {
	final public int kind;
	final public AggregatedQueries database;
	final public long timeStamp;

	@Override
	public final String toString() {
		switch (this.kind) {
			case 0:
				return "AggregatedGameData.sq:getLastDauDayTimeStamp";
		}
		return "AggregatedGameData.sq:get";
	}

	public AggregatedGameDataQuery(AggregatedQueries aggregatedQueries, long timeStamp,
								   OneArgFunction oneArgFunction, final int kind) {
		super(oneArgFunction);
		this.kind = kind;
		this.database = aggregatedQueries;
		this.timeStamp = timeStamp;
	}

	@Override
	public final Value queryByKeys(OneArgFunction oneArgFunction) {
		switch (this.kind) {
			default:
				final m.e_2 driver = (m.e_2) this.database.driver;
				final Integer identifier = -1509026629;
				final String string = "SELECT * FROM AggregatedGameData\nLIMIT ?";
				final StatementBinder statementBinder = new StatementBinder(this, 8);
				return ((DatabaseHolder) driver).executeQuery(identifier, string, oneArgFunction, 1, statementBinder);
			case 0:
				final m.e_2 driver2 = (m.e_2) this.database.driver;
				final Integer identifier2 = 36047425;
				// Rows whose midNightTimeStamp equals the bound value are skipped. MAX over no
				// rows still returns one row holding NULL, so the mapper must accept a null value.
				final String string2 = "SELECT MAX(midNightTimeStamp) FROM AggregatedGameData\nWHERE midNightTimeStamp != ?";
				final StatementBinder statementBinder2 = new StatementBinder(this, 6);
				return ((DatabaseHolder) driver2).executeQuery(identifier2, string2, oneArgFunction, 1, statementBinder2);
		}
	}
}

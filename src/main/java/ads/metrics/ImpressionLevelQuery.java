package ads.metrics;

import app.ads.callbacks.StatementBinder;
import app.functions.OneArgFunction;
import app.playback.PlaybackController;
import core.Value;
import app.flutter.DatabaseHolder;

/**
 * One class serves four ImpressionLevelData queries, chosen by kind: 0 is an exact lookup, 1 a
 * count since a timestamp, 2 the average revenue of the newest rows, and any other value returns
 * the newest rows. toString and queryByKeys must keep the same kind mapping.
 */
public final class ImpressionLevelQuery extends PlaybackController {
    public final int kind;
    public final AggregatedQueries database;
    public final long gamePlacement;
    public final long mediationSource;
    public final long timeStamp;
    public final long adType;

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "ImpressionLevelData.sq:getImpression";
            case 1:
                return "ImpressionLevelData.sq:getImpsCountSinceTimeStamp";
            case 2:
                return "ImpressionLevelData.sq:getNImpressionRevenueAverage";
            default:
                return "ImpressionLevelData.sq:getNImpressionsOfType";
        }
    }

    public ImpressionLevelQuery(AggregatedQueries aggregatedQueries, long type, long placement, long mediation, long timestamp,
                                OneArgFunction rowMapper, int kind) {
        super(rowMapper);
        this.kind = kind;
        this.database = aggregatedQueries;
        this.adType = type;
        this.gamePlacement = placement;
        this.mediationSource = mediation;
        this.timeStamp = timestamp;
    }

    @Override
    public final Value queryByKeys(OneArgFunction rowMapper) {
        switch (this.kind) {
            default:
                final m.e_2 driver = (m.e_2) this.database.driver;
                final Integer identifier = 221974172;
                // Binding -1 for a key makes its "OR ? = -1" true, so that filter is dropped. Rows
                // are sorted newest first before LIMIT, so LIMIT 10 keeps the ten latest.
                final String read = "SELECT * FROM ImpressionLevelData\n    WHERE (adType = ? OR ? = -1)\n    AND (gamePlacement = ? OR ? = -1)\n    AND (mediationSource = ? OR ? = -1)\nORDER BY timeStamp DESC\nLIMIT ?";
                final StatementBinder callback = new StatementBinder(this, 17);
                // The count argument equals the number of ? placeholders in the statement (7
                // here); keep the two in step when editing the SQL.
                return ((DatabaseHolder) driver).executeQuery(identifier, read, rowMapper, 7, callback);
            case 1:
                final m.e_2 driver1 = (m.e_2) this.database.driver;
                final Integer identifier1 = 1440260597;
                // The timeStamp bound is inclusive. COUNT(*) always returns one row, with 0 when
                // nothing matches.
                final String read1 = "SELECT COUNT(*) FROM ImpressionLevelData\nWHERE (adType = ? OR ? = -1)\n      AND (gamePlacement = ? OR ? = -1)\n      AND (mediationSource = ? OR ? = -1)\n      AND timeStamp >= ?";
                final StatementBinder callback1 = new StatementBinder(this, 15);
                return ((DatabaseHolder) driver1).executeQuery(identifier1, read1, rowMapper, 7, callback1);
            case 2:
                final m.e_2 driver3 = (m.e_2) this.database.driver;
                final Integer identifier3 = -1412819735;
                // Averages only the newest LIMIT rows: with LIMIT 10 and 3 matches, the average is
                // over those 3. With no matches AVG yields NULL.
                final String read3 = "SELECT AVG(revenue) AS average_revenue\nFROM (\n    SELECT revenue\n    FROM ImpressionLevelData\n    WHERE (adType = ? OR ? = -1)\n      AND (gamePlacement = ? OR ? = -1)\n      AND (mediationSource = ? OR ? = -1)\n    ORDER BY timeStamp DESC\n    LIMIT ?\n)";
                final StatementBinder callback3 = new StatementBinder(this, 16);
                return ((DatabaseHolder) driver3).executeQuery(identifier3, read3, rowMapper, 7, callback3);
            case 0:
                final m.e_2 driver4 = (m.e_2) this.database.driver;
                final Integer identifier4 = 68525208;
                // There is no -1 wildcard here: all four keys must match exactly, and LIMIT 1
                // returns at most one row even if duplicates exist.
                final String read4 = "SELECT * FROM ImpressionLevelData\nWHERE adType = ? AND gamePlacement = ? AND mediationSource = ? AND timeStamp = ? LIMIT 1";
                final StatementBinder callback4 = new StatementBinder(this, 14);
                return ((DatabaseHolder) driver4).executeQuery(identifier4, read4, rowMapper, 4, callback4);
        }
    }
}

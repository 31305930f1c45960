package ads.metrics;

import app.ads.callbacks.StatementBinder;
import app.functions.OneArgFunction;
import app.playback.PlaybackController;
import core.Value;
import app.flutter.DatabaseHolder;

/**
 * Reads up to defaultLimit rows from one of three tables, chosen by kind: 0 is AdUnitData, 1 is
 * AggregatedImpressionData, and any other value is ImpressionLevelData.
 */
public final class AllRowsQuery extends PlaybackController {
    public final int kind;
    public final PlaybackController database;
    public final long defaultLimit;

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "AggregatedAdUnitData.sq:get";
            case 1:
                return "AggregatedImpressionData.sq:get";
            default:
                return "ImpressionLevelData.sq:get";
        }
    }

    public AllRowsQuery(PlaybackController playbackController, OneArgFunction oneArgFunction, int kind) {
        super(oneArgFunction);
        this.kind = kind;
        // Typed as PlaybackController but cast to AggregatedQueries in queryByKeys, so any other
        // instance throws ClassCastException only when the query runs.
        this.database = playbackController;
        this.defaultLimit = 100L;
    }

    @Override
    public final Value queryByKeys(OneArgFunction oneArgFunction) {
        switch (this.kind) {
            case 0: {
                m.e_2 database = (m.e_2) ((AggregatedQueries) this.database).driver;
                Integer identifier = -2039795322;
                StatementBinder binder = new StatementBinder(this, 4);
                // Without ORDER BY, SQL does not define which rows LIMIT keeps. Only the
                // ImpressionLevelData query below sorts newest first.
                String text = "SELECT * FROM AdUnitData\nLIMIT ?";
                return ((DatabaseHolder) database).executeQuery(identifier, text, oneArgFunction, 1, binder);
            }
            case 1: {
                m.e_2 database2 = (m.e_2) ((AggregatedQueries) this.database).driver;
                Integer identifier2 = 69313284;
                StatementBinder binder2 = new StatementBinder(this, 13);
                String text2 = "SELECT * FROM AggregatedImpressionData\nLIMIT ?";
                return ((DatabaseHolder) database2).executeQuery(identifier2, text2, oneArgFunction, 1, binder2);
            }
            default: {
                m.e_2 database3 = (m.e_2) ((AggregatedQueries) this.database).driver;
                Integer identifier3 = 1777769775;
                StatementBinder binder3 = new StatementBinder(this, 19);
                String text3 = "SELECT * FROM ImpressionLevelData\nORDER BY timeStamp DESC\nLIMIT ?";
                return ((DatabaseHolder) database3).executeQuery(identifier3, text3, oneArgFunction, 1, binder3);
            }
        }
    }
}

/*
 * Extends PlaybackController with four AggregatedQueries objects. All of them are built on the
 * same SqlDriver that is passed to the superclass, so the five objects use one driver instance.
 */
package app.compare;

import ads.metrics.AggregatedQueries;

import app.cash.sqldelight.db.SqlDriver;
import app.playback.PlaybackController;

public final class StateHolder extends PlaybackController {
   public final AggregatedQueries primary;
   public final AggregatedQueries quaternary;
   public final AggregatedQueries secondary;
   public final AggregatedQueries tertiary;

   public StateHolder(SqlDriver holder) {
      super(holder);
      this.primary = new AggregatedQueries(holder);
      this.secondary = new AggregatedQueries(holder);
      this.tertiary = new AggregatedQueries(holder);
      this.quaternary = new AggregatedQueries(holder);
   }
}

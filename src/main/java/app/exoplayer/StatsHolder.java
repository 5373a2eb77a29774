/*
 * Holds a single mutable Counters record of total, count, minimum and maximum, created along with
 * the holder and kept for its lifetime.
 */
package app.exoplayer;

import app.stats.StatsSource;

public final class StatsHolder implements StatsSource {

    public final Counters counters;

    public StatsHolder() {
        counters = new Counters();
    }

    public static final class Counters {

        public long total;
        public long count;
        public long minimum;
        public long maximum;

    }

}

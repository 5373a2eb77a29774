package app.stats;

/** A holder of transport-stream statistics that an extractor reports into. */
public interface StatsSource {
}

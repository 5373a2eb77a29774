/*
 * Sends playback quality events for one player. nextInterval sends a report whenever the player's
 * i() is not 1, and returns a delay that starts at 60000 ms and grows by 15000 ms per report, up
 * to 300000 ms. Each report carries format fields, decoder and TS packet counts (as totals and as
 * differences from the previous report), stored meta info, and the lowest value the buffer
 * watchdog saw since the previous reset. startReporting clears every baseline; stopReporting sends
 * one last report when a url is set.
 */
package app.exoplayer;

import android.util.Log;

import java.util.Map;

import app.system.PeriodicTask;

import n3.a0_2;
import n3.i0_2;
import n3.o_2;

public final class PlaybackStatsReporter extends PeriodicTask {

    public final o_2 player;
    public final StatsHolder tsStatsSource;
    /**
     * Watchdog on the same player. Its lowestPosition is reset to Long.MAX_VALUE after every
     * nextInterval call and is sent as min_playback_buffer_ms.
     */
    public final BufferWatchdog playbackStats;
    public final String mediaName;
    public final String mediaTag;
    public final Integer sessionIndex;
    /**
     * Sent as meta_info_url; when it is null, stopReporting skips its final report.
     */
    public String url;
    /**
     * Each entry is sent under its own key prefixed with meta_info_.
     */
    public Map<String, Object> metaInfo;
    public int sessionId;
    /**
     * Multiplier on the 60000 ms base delay, kept between 1 and 5 and set back to 1 by
     * startReporting.
     */
    public float speedFactor;
    /**
     * Set at construction and after every nextInterval call; collection_time_ms is the time
     * elapsed since then.
     */
    public long lastReportTimeMs;

    /**
     * Snapshots from the previous report. A null baseline makes the next report copy the current
     * values first, so that report's differences are all zero.
     */
    public q3.DecoderCounters videoCounters;
    public q3.DecoderCounters audioCounters;
    public StatsHolder.Counters lastTsStats;

    public PlaybackStatsReporter(o_2 player, StatsHolder tsStatsSource, String itvCode, String contentName, Integer sessionIndex) {
        // The base period handed to the task; nextInterval multiplies its own 60000 by
        // speedFactor.
        super(60000);
        this.speedFactor = 1F;
        this.lastReportTimeMs = System.currentTimeMillis();

        this.player = player;
        this.tsStatsSource = tsStatsSource;
        this.playbackStats = new BufferWatchdog(player);
        this.mediaName = itvCode;
        this.mediaTag = contentName;
        this.sessionIndex = sessionIndex;
    }

    @Override
    public final int nextInterval() {
        // The factor is read before it is raised, so each call returns the delay for the old
        // value. The first call returns 60000 and the second 75000; once 16 reports have raised
        // the factor to 5.0, every later call returns 300000.
        float f = speedFactor;
        int i = ((a0_2) player).i();

        // When i() returns 1, nothing is sent and the factor is not raised, but the watchdog value
        // and the timestamp below are still reset.
        if (i != 1) {
            reportEvent();
            // Each report stretches the following interval by a quarter, up to five times the base.
            this.speedFactor += 0.25F;
        }

        if (this.speedFactor > 5.0F) {
            this.speedFactor = 5.0F;
        }

        this.playbackStats.lowestPosition = Long.MAX_VALUE;
        this.lastReportTimeMs = System.currentTimeMillis();

        return Math.round(f * 60000.0F);
    }

    /**
     * Builds one event from the current player state and sends it at once. Each decoder and TS
     * baseline is then replaced by a fresh snapshot, so the next report's differences cover only
     * the period since this one.
     */
    public final void reportEvent() {
        p7.PlaybackEvent requestEvent = new p7.PlaybackEvent(this.mediaName, this.mediaTag, this.sessionIndex);

        a0_2 playerSession = (a0_2) this.player;
        playerSession.O();

        i0_2 videoFormat = playerSession.videoFormat;
        if (videoFormat != null) {
            requestEvent.put("video_sample_mime_type", videoFormat.t);
            requestEvent.put("video_width", videoFormat.y);
            requestEvent.put("video_height", videoFormat.z);
        }

        playerSession.O();

        videoFormat = playerSession.audioFormat;
        if (videoFormat != null) {
            requestEvent.put("audio_sample_mime_type", videoFormat.t);
        }

        playerSession.O();
        q3.DecoderCounters videoDecoderCounters = playerSession.U;
        if (videoDecoderCounters != null) {
            // On the first report after a start, the baseline equals the current counts, so every
            // video difference is zero.
            if (this.videoCounters == null) {
                this.videoCounters = copyCounters(videoDecoderCounters);
            }

            q3.DecoderCounters previous = this.videoCounters;
            addCounterDiffs(requestEvent, videoDecoderCounters, previous, "video");
            // A snapshot is stored rather than the live object, so the next differences compare
            // against values frozen now.
            this.videoCounters = copyCounters(videoDecoderCounters);
        }

        playerSession.O();

        q3.DecoderCounters audioDecoderCounters = playerSession.audioDecoderCounters;
        if (audioDecoderCounters != null) {
            // Same baseline handling as for video.
            if (this.audioCounters == null) {
                this.audioCounters = copyCounters(audioDecoderCounters);
            }

            q3.DecoderCounters previous = this.audioCounters;
            addCounterDiffs(requestEvent, audioDecoderCounters, previous, "audio");
            this.audioCounters = copyCounters(audioDecoderCounters);
        }

        Map<String, Object> meta = this.metaInfo;
        if (meta != null) {

            for (Map.Entry<String, Object> stringObjectEntry : meta.entrySet()) {
                Map.Entry<String, Object> entry = stringObjectEntry;
                // Example: an entry bitrate with value 3000 goes out as meta_info_bitrate = 3000.
                requestEvent.put(String.format("meta_info_%s", entry.getKey()), entry.getValue());
            }
        }

        StatsHolder tsStatsHolder = this.tsStatsSource;
        if (tsStatsHolder != null) {
            StatsHolder.Counters tsStats = tsStatsHolder.counters;

            // On the first report after a start, the current TS counts become the baseline, so all
            // four differences are zero.
            if (this.lastTsStats == null) {
                this.lastTsStats = new StatsHolder.Counters();
                StatsHolder.Counters lastTsStats = this.lastTsStats;
                lastTsStats.count = tsStats.count;
                lastTsStats.total = tsStats.total;
                lastTsStats.minimum = tsStats.minimum;
                lastTsStats.maximum = tsStats.maximum;
            }

            StatsHolder.Counters previous = this.lastTsStats;
            // The count, total, minimum and maximum fields are sent as the dropped, duplicated,
            // transport error indicator and discontinuity indicator counts, in that order.
            requestEvent.put("ts_dropped_packet_count", tsStats.count);
            requestEvent.put("ts_duplicated_packet_count", tsStats.total);
            requestEvent.put("ts_transport_error_indicator_count", tsStats.minimum);
            requestEvent.put("ts_discontinuity_indicator_count", tsStats.maximum);
            // Example: a dropped count of 12 now and 9 at the last report sends 3 as the
            // difference.
            requestEvent.put("ts_dropped_packet_count_diff", tsStats.count - previous.count);
            requestEvent.put("ts_duplicated_packet_count_diff", tsStats.total - previous.total);
            requestEvent.put("ts_transport_error_indicator_count_diff", tsStats.minimum - previous.minimum);
            requestEvent.put("ts_discontinuity_indicator_count_diff", tsStats.maximum - previous.maximum);

            // A new object replaces the baseline field, and the current counts are copied into it.
            lastTsStats = new StatsHolder.Counters();
            this.lastTsStats.count = tsStats.count;
            this.lastTsStats.total = tsStats.total;
            this.lastTsStats.minimum = tsStats.minimum;
            this.lastTsStats.maximum = tsStats.maximum;
        }

        requestEvent.put("meta_info_url", this.url);
        requestEvent.put("meta_session_id", this.sessionId);
        // Long.MAX_VALUE is sent if the watchdog has not lowered the value since nextInterval last
        // reset it.
        requestEvent.put("min_playback_buffer_ms", this.playbackStats.lowestPosition);
        // Time since the previous nextInterval call, or since construction for the first report.
        requestEvent.put("collection_time_ms", System.currentTimeMillis() - this.lastReportTimeMs);
        // Send and flush run under one lock on the EventQueue class, so two reporters using this
        // code cannot interleave between the two calls.
        synchronized (p7.EventQueue.class) {
            requestEvent.send();
            p7.EventQueue.flush();
        }
    }

    /**
     * Copies eleven counter fields into a new object, giving a snapshot that later changes to the
     * source do not affect.
     */
    public static q3.DecoderCounters copyCounters(q3.DecoderCounters source) {
        q3.DecoderCounters destination = new q3.DecoderCounters();

        destination.decoderInitCount = source.decoderInitCount;
        destination.decoderReleaseCount = source.decoderReleaseCount;
        destination.inputBufferCount = source.inputBufferCount;
        destination.skippedInputBufferCount = source.skippedInputBufferCount;
        destination.renderedOutputBufferCount = source.renderedOutputBufferCount;
        destination.skippedOutputBufferCount = source.skippedOutputBufferCount;
        destination.droppedBufferCount = source.droppedBufferCount;
        destination.maxConsecutiveDroppedBufferCount = source.maxConsecutiveDroppedBufferCount;
        destination.droppedToKeyframeCount = source.droppedToKeyframeCount;
        destination.totalVideoFrameProcessingOffsetUs = source.totalVideoFrameProcessingOffsetUs;
        destination.videoFrameProcessingOffsetCount = source.videoFrameProcessingOffsetCount;

        return destination;
    }

    public final void startReporting() {
        // Restarting clears the baselines, so counts from before the restart never feed into a
        // difference.
        schedule(this.intervalMs);
        this.speedFactor = 1.0F;
        this.videoCounters = null;
        this.audioCounters = null;
        this.lastTsStats = null;
        this.playbackStats.reset();
        Log.d("v7.a", "start: ");
    }

    public final void stopReporting() {
        // Pending ticks are removed first. The final report then covers the time since the last
        // tick.
        this.handler.removeCallbacks(this.ticker);
        this.running = false;
        Log.d("v7.a", "stop: ");
        if (this.url != null) {
            this.reportEvent();
        }
        // The watchdog is cancelled only after the final report has read its lowest value.
        this.playbackStats.cancel();
    }

    /**
     * Adds eight values under the given prefix, plus their differences from previous. The vfpo
     * value is the average offset per frame: the total divided by the count, truncated, or 0 when
     * the count is 0. Example: totals of 30000 over 10 frames and 20000 over 8 give 3000 and 2500,
     * a difference of 500.
     */
    public static void addCounterDiffs(p7.PlaybackEvent builder, q3.DecoderCounters current, q3.DecoderCounters previous, String prefix) {
        long vfpo = current.totalVideoFrameProcessingOffsetUs;
        long vfpo2, previousVfpo;

        if (current.videoFrameProcessingOffsetCount == 0) {
            vfpo2 = 0L;
        } else {
            vfpo2 = (long) ((double) vfpo / current.videoFrameProcessingOffsetCount);
        }

        previousVfpo = previous.totalVideoFrameProcessingOffsetUs;
        previousVfpo = previous.videoFrameProcessingOffsetCount == 0 ? 0L : (long) ((double) previousVfpo / (double) previous.videoFrameProcessingOffsetCount);

        builder.put(String.format("%s_input_buffer_count", prefix), current.inputBufferCount);
        builder.put(String.format("%s_skipped_input_buffer_count", prefix), current.skippedInputBufferCount);
        builder.put(String.format("%s_rendered_output_buffer_count", prefix), current.renderedOutputBufferCount);
        builder.put(String.format("%s_skipped_output_buffer_count", prefix), current.skippedOutputBufferCount);
        builder.put(String.format("%s_dropped_buffer_count", prefix), current.droppedBufferCount);
        builder.put(String.format("%s_max_consecutive_dropped_buffer_count", prefix), current.maxConsecutiveDroppedBufferCount);
        builder.put(String.format("%s_dropped_to_keyframe_count", prefix), current.droppedToKeyframeCount);
        // The vfpo_count key carries the per-frame average computed above.
        builder.put(String.format("%s_vfpo_count", prefix), vfpo2);
        builder.put(String.format("%s_input_buffer_diff", prefix), current.inputBufferCount - previous.inputBufferCount);
        builder.put(String.format("%s_skipped_input_buffer_diff", prefix), current.skippedInputBufferCount - previous.skippedInputBufferCount);
        builder.put(String.format("%s_rendered_output_buffer_diff", prefix), current.renderedOutputBufferCount - previous.renderedOutputBufferCount);
        builder.put(String.format("%s_skipped_output_buffer_diff", prefix), current.skippedOutputBufferCount - previous.skippedOutputBufferCount);
        builder.put(String.format("%s_dropped_buffer_diff", prefix), current.droppedBufferCount - previous.droppedBufferCount);
        builder.put(String.format("%s_max_consecutive_dropped_buffer_diff", prefix), current.maxConsecutiveDroppedBufferCount - previous.maxConsecutiveDroppedBufferCount);
        builder.put(String.format("%s_dropped_to_keyframe_diff", prefix), current.droppedToKeyframeCount - previous.droppedToKeyframeCount);
        builder.put(String.format("%s_vfpo_diff", prefix), vfpo2 - previousVfpo);
    }
}

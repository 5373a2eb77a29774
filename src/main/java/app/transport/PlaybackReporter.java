/*
 * Turns player callbacks into binary playback event records and sends them as query data on a
 * notify URI. Each callback checks the paused flag, then passes an event type to reportEvent.
 * reportEvent either sends the event at once through sendPlaybackEvent or only appends a record to
 * the shared buffer, and a sent event carries the buffered records with it. writePlaybackInfo
 * writes each record, advances sequenceNumber and, for buffering starts, bufferCount. Access to
 * buffer is synchronized on the buffer itself, and sessionId, paused and stopped are volatile.
 */
package app.transport;

import android.net.TrafficStats;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import util.SdkLog;

import java.util.Locale;

public final class PlaybackReporter {
    public final VigoSession config;

    /**
     * While this is null, every event is only buffered and never sent.
     */
    public volatile String sessionId;
    /**
     * When true, the callbacks report nothing. It starts true for configs whose tag begins with
     * "5d".
     */
    public volatile boolean paused;
    public volatile boolean stopped;
    public String contentId;
    public String cdnName;
    public byte quality;
    public int bitrate;
    public int height;

    public int bufferCount;
    public long bufferingStartMs;
    public long totalBytes;
    public short cdnId;
    /**
     * Last percent from onBufferingUpdate, null until the first call. It is written as percent
     * times 1000000, or -1 when null.
     */
    public Integer bufferPct;
    public int sequenceNumber;
    public long lastUpdateTime;
    /**
     * Minimum gap in ms between periodic buffering reports: 30000 while playing, and
     * Integer.MAX_VALUE while paused when resetOnPause is set.
     */
    public int updateIntervalMs;
    /**
     * Set when a reported buffering update hit 100, so another 100 does not force a report until
     * the interval has passed.
     */
    public boolean reachedFullBuffer;
    public boolean started;
    public boolean debugMode;
    public boolean resetOnPause;

    public boolean active;
    public long playTimeMs;
    public boolean completed;
    public int seekCount;
    public Byte lastEvent;
    public long startTimeMs;
    public int timezoneOffsetMinutes;
    public int droppedFrames;
    public boolean buffering;
    public boolean seeking;
    public boolean seekDuringBuffering;
    public boolean errorReported;
    public String host;
    /**
     * Shared record buffer. sendPlaybackEvent drains it and reopens tag 4 after each send, and
     * every access locks on it.
     */
    public final PacketBuffer buffer;
    public final RecycleQueue<SessionHolder> pendingEvents;

    public PlaybackReporter(VigoSession config) {
        this.lastUpdateTime = 0L;
        this.sequenceNumber = 0;
        this.updateIntervalMs = 30000;
        this.reachedFullBuffer = false;
        this.debugMode = false;
        this.resetOnPause = true;
        this.buffer = PacketBuffer.obtain();
        this.pendingEvents = new RecycleQueue<SessionHolder>();
        this.paused = false;
        this.stopped = false;
        this.config = config;
        if (config.tag.startsWith("5d")) {
            this.paused = true;
        }
    }

    public void onBufferingUpdate(int percent, long duration, long position) {
        if (!this.paused) {
            this.bufferPct = percent;
            long currentTime = SystemClock.elapsedRealtime();

            // Example: with an interval of 30000, a last report at 10000 and now at 45000, the gap
            // of 35000 exceeds the interval and a report goes out. A report also goes out at once
            // the first time percent reaches 100.
            if (((long) this.updateIntervalMs) < (currentTime - this.lastUpdateTime) || (!this.reachedFullBuffer && 100 == percent)) {
                this.reachedFullBuffer = 100 == percent;
                SdkLog.log("VigoDelegate", "onBufferingUpdate: percent " + percent + "%, pos = " + position + ", bufferPct " + this.bufferPct + ", seqNum " + this.sequenceNumber + " isQualityAdviserSupported true");
                this.reportEvent((byte) -7, position, duration, currentTime);
            }
        }
    }

    public void onPlaybackStop(long duration, long contentLength) {
        String message = String.format(Locale.getDefault(), "onPlaybackStop: duration %d, position %d, %d bufferPct", duration, contentLength, this.bufferPct);
        if (SdkGlobals.debug) {
            Log.d("VigoDelegate", message);
        }

        if (!this.paused) {
            SdkGlobals.bufferPool.pauseTracking();
            long currentTime = SystemClock.elapsedRealtime();
            this.reportEvent((byte) 9, contentLength, duration, currentTime);
            // Zeroing the last report time makes the next buffering update report at once, as soon
            // as the time since boot exceeds the interval.
            this.lastUpdateTime = 0L;

            SdkGlobals.sdkClient.getClass();
        }

        if (this.bufferingStartMs > 0L) {
            SystemClock.elapsedRealtime();
        }
    }

    public void onPausePlayback(long duration, long contentLength) {
        if (!this.paused) {
            SdkGlobals.bufferPool.pauseTracking();
            SdkLog.log("VigoDelegate", "onPausePlayback: " + contentLength + " bufferPct = " + this.bufferPct + " isQualityAdviserSupported true");
            long currentTime = SystemClock.elapsedRealtime();
            this.reportEvent((byte) 4, contentLength, duration, currentTime);
        }
        this.paused = true;
        // With resetOnPause, periodic reports are held back by an interval that in practice never
        // elapses. Otherwise, the first buffering update after resuming reports at once.
        if (this.resetOnPause) {
            this.updateIntervalMs = Integer.MAX_VALUE;
        } else {
            this.lastUpdateTime = 0L;
        }
    }

    public void onResumePlayback(long duration, long contentLength) {
        if (this.paused) {
            SdkGlobals.bufferPool.resumeTracking();
            SdkLog.log("VigoDelegate", "onResumePlayback: " + contentLength + " bufferPct " + this.bufferPct);
            long currentTime = SystemClock.elapsedRealtime();
            this.reportEvent((byte) 5, contentLength, duration, currentTime);
        }

        this.paused = false;
        // Resuming always restores the 30000 ms interval, whatever the pause changed.
        this.updateIntervalMs = 30000;
    }

    public void reportEvent(byte eventType, long position, long duration, long timestamp) {
        // Without a session id the type becomes 7, which reaches the default case, so the event is
        // only buffered.
        if (this.sessionId == null) {
            eventType = (byte) 7;
        }

        switch (eventType) {
            case -7:
                // A buffering update is sent as event 7
                this.sendPlaybackEvent((byte) 7, position, duration, timestamp);
                break;
            case 1:
            case 3:
            case 4:
            case 9:
            case 10:
                this.sendPlaybackEvent(eventType, position, duration, timestamp);
                break;
            case 2:
                // Only the first buffering start is sent. writePlaybackInfo raises bufferCount, so
                // later type 2 events fall through and are only buffered.
                if (this.bufferCount == 0) {
                    this.sendPlaybackEvent(eventType, position, duration, timestamp);
                    break;
                }
                // fall through: later buffering starts are only buffered
            default:
                synchronized (this.buffer) {
                    this.writePlaybackInfo(this.buffer, eventType, timestamp, position);
                }
                break;
        }
    }

    /**
     * Builds a tag 3 block with session data and a tag 2 block with content data. Then, holding
     * the buffer lock, it writes this event into the shared buffer and appends the content block,
     * the session block and the buffer, in that order, to a fresh packet.
     */
    public void sendPlaybackEvent(byte eventType, long position, long duration, long timestamp) {
        PacketBuffer contentInfo = PacketBuffer.obtain();
        contentInfo.startTag((short) 3);
        try {
            contentInfo.writeString(this.sessionId);

            contentInfo.writeLong(this.totalBytes);
            contentInfo.writeShort((short) this.height);
            contentInfo.finishTag();
            contentInfo.endTag();
        } catch (Exception ex) {
            contentInfo.reset();
        }

        byte quality = this.quality;
        short cdn = this.cdnId;
        long bitrate = this.bitrate;
        String cdnName = this.cdnName;
        String name = this.contentId;

        PacketBuffer contentInformation = PacketBuffer.obtain();
        contentInformation.startTag((short) 2);

        try {
            SdkLog.log("VigoDelegate", "cdn name: null, cdn location: null");

            contentInformation.writeByte((byte) 1);
            contentInformation.writeByte(quality);
            contentInformation.writeInt((int) bitrate);
            long dur = duration;
            // The value -9223372036854775807 is sent as 0; any other duration is cast to int.
            contentInformation.writeInt(dur == -9223372036854775807L ? 0 : (int) dur);
            if (cdnName == null) {
                cdnName = "";
            }

            contentInformation.writeString(cdnName);
            contentInformation.writeShort(cdn);
            if (name == null) {
                name = "";
            }

            contentInformation.writeString(name);
            contentInformation.writeString("");
            contentInformation.writeString("");
            contentInformation.finishTag();
            contentInformation.endTag();
            SdkLog.log("VigoDelegate", "setupContentInformation: duration " + duration + " bitrate " + bitrate + " quality " + quality);
        } catch (Exception ex) {
            contentInformation.reset();
        }

        PacketBuffer encoded = PacketBuffer.obtain();
        synchronized (this.buffer) {
            try {
                // lastUpdateTime moves forward on every sent event, which restarts the periodic
                // interval checked in onBufferingUpdate.
                this.lastUpdateTime = timestamp;
                this.writePlaybackInfo(this.buffer, eventType, timestamp, position);
                encoded.appendBuffer(contentInformation);
                encoded.appendBuffer(contentInfo);
                // The tag is closed before the buffer is copied, then the buffer is reset and tag
                // 4 reopened, so it is ready for the next buffered records.
                this.buffer.endTag();
                encoded.appendBuffer(this.buffer);
                this.buffer.reset();
                this.buffer.startTag((short) 4);
            } catch (Exception ignored) {
            } finally {
                // Both content blocks are recycled once copied, even after a failure.
                contentInformation.recycle();
                contentInfo.recycle();
            }
        }

        try {
            VigoSession session = this.config;
            session.getClass();
            Uri base = Uri.parse("https://api.metrics.example/uxzoom/3/notify");
            Uri.Builder builder = base.buildUpon();
            String tag = session.tag;
            String sid = this.sessionId;
            // appendPlaybackParams also receives pendingEvents and the session extras. The
            // resulting URI is queued with the current wall-clock time.
            Uri result = SdkGlobals.sdkClient.appendPlaybackParams(builder, tag, sid, encoded, this.pendingEvents, session.extras).build();
            UriRecord uriRecord = new UriRecord();
            uriRecord.uri = result;
            uriRecord.lastSeen = System.currentTimeMillis();
            VigoSession.loopRunnable.enqueue(uriRecord);
        } catch (Exception ex) {
            if (SdkGlobals.debug) {
                Log.w("VigoDelegate", "Error sending vigo event", ex);
            }
        }
    }

    public void writePlaybackInfo(PacketBuffer buffer, byte eventType, long timestamp, long position) {
        try {
            buffer.writeByte(eventType);
            // The counter rises before it is written, so the first record carries 1. It rises for
            // buffered records as well as for sent ones.
            this.sequenceNumber++;
            buffer.writeInt(this.sequenceNumber);
            buffer.writeInt((int) timestamp);
            // A position equal to the sentinel becomes -1. A percent of 45 is written as 45000000,
            // and a missing percent as -1.
            buffer.writeInt(position == -9223372036854775807L ? -1 : (int) position);
            Integer percent = this.bufferPct;
            buffer.writeInt(percent != null ? percent * 1000000 : -1);
            buffer.writeLong(TrafficStats.getTotalRxBytes());
            buffer.writeLong(TrafficStats.getUidRxBytes(SdkGlobals.appUid));
            buffer.writeInt(TelephonyReporter.getTimeOffset());
            buffer.writeInt(this.bitrate);
            // Writes 1 while bufferingStartMs is nonzero, 0 otherwise.
            buffer.writeByte(this.bufferingStartMs != 0L ? (byte) 1 : (byte) 0);
            SdkLog.log("VigoDelegate", "setupPlaybackEventInformation: position " + position + " bytes " + TrafficStats.getTotalRxBytes() + " bitrate " + this.bitrate);

            // Type 3 adds the count and the milliseconds since bufferingStartMs. Type 2 first
            // counts a new buffering. Type 10 adds an empty string.
            if (3 == eventType) {
                buffer.writeInt(this.bufferCount);
                buffer.writeInt((int) (timestamp - this.bufferingStartMs));
                SdkLog.log("VigoDelegate", "setupPlaybackEventInformation: buffering duration " + (int) (timestamp - this.bufferingStartMs));
            } else if (2 == eventType) {
                this.bufferCount++;
                buffer.writeInt(this.bufferCount);
                SdkLog.log("VigoDelegate", "setupPlaybackEventInformation: buffering number " + this.bufferCount);
            } else if (10 == eventType) {
                buffer.writeString("");
                SdkLog.log("VigoDelegate", "setupPlaybackEventInformation: buffering number " + this.bufferCount);
            }

            buffer.finishTag();
        } catch (Exception ex) {
            buffer.reset();
        }
    }
}

/*
 * Every report is built in a pooled PacketBuffer between startTag and the finishTag, endTag pair.
 * send then turns it into a notify URI tagged with the active or most recent session, or with the
 * user id, and queues it on VigoSession.loopRunnable. appendPlaybackParams recycles the packet it
 * encodes. The static play-time pair, uniqueCells and apiChanges are each guarded by their own
 * monitor.
 */
package app.transport;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import o1.MutablePair;
import util.SdkLog;

/**
 * The SDK's client: it puts every report into a notify URI (service tag, client id, session id and
 * the packet as URL-safe Base64 in data) queued for the event sender. It keeps the shared play-time
 * counter (a the start while any session loads, b the total ms) with the count of loading sessions,
 * runs the transport test task, and reports transport measurements (tag 5), cell changes (tag 6)
 * and API heartbeats (tag 7).
 */
public final class TelephonyReporter {
    static final String NOTIFY_URL = "https://api.metrics.example/uxzoom/3/notify";
    static final short TAG_MEASUREMENT = 5;
    static final short TAG_NETWORK = 6;
    static final short TAG_HEARTBEAT = 7;

    public static final AtomicInteger callCounter = new AtomicInteger();
    /**
     * getTimeOffset casts first to Long and second to Integer, so writers must keep those boxed
     * types; a first of 0 means no interval is running.
     */
    public static final MutablePair playTimeCounter = new MutablePair(0L, 0);
    public static int activePlayers;

    public final Context context;
    public final TelephonyManager telephonyManager;
    public final CellTracker helperStore = new CellTracker();
    public final List<String> apiChanges = new ArrayList<>();
    public volatile boolean apiChangesActive;
    public volatile boolean playbackStarted;
    final HashSet<String> uniqueCells = new HashSet<>();
    String apiTag;

    public TelephonyReporter(Context context) {
        // The application context is kept, so a reporter made from an Activity does not keep that
        // Activity alive.
        this.context = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The ms the sessions have spent loading, the running interval included. */
    public static int getTimeOffset() {
        synchronized (playTimeCounter) {
            long start = (Long) playTimeCounter.first;
            int total = (Integer) playTimeCounter.second;
            // With total 5000, start 1000 and now 4000, the result is 5000 + 3000 = 8000 ms.
            return start != 0L ? total + (int) (SystemClock.elapsedRealtime() - start) : total;
        }
    }

    /** Runs a new transport test for the host, replacing the one running. */
    public static void startUploadTask(String host, int mode) {
        TransportTestTask running = SdkGlobals.transportTask;
        if (running != null) running.cancel(true);
        TransportTestTask task = new TransportTestTask(host, mode);
        SdkGlobals.transportTask = task;
        // The thread pool executor lets the test run alongside other AsyncTasks instead of waiting
        // behind them in the serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Adds the session's parameters and its packet, with the next pending batch, to a notify URI. */
    public Uri.Builder appendPlaybackParams(Uri.Builder builder, String tag, String sessionId, PacketBuffer encoded,
            RecycleQueue<SessionHolder> pendingEvents, Map<String, String> extras) {
        pendingEvents.updateHead(new PacketFinalizer(this, activePlayers));
        SessionHolder batch = pendingEvents.poll();
        if (batch != null) {
            // The batch is appended to the packet before its buffer is recycled and the holder
            // released, so at most one pending batch rides along per URI.
            encoded.appendBuffer(batch.buffer);
            batch.buffer.recycle();
            batch.release();
        }
        builder.appendQueryParameter("svcid", tag).appendQueryParameter("cid", SdkGlobals.userId);
        if (sessionId != null) builder.appendQueryParameter("sid", sessionId);
        // Only the first length bytes are encoded, since the pooled array may be longer; URL_SAFE
        // and NO_WRAP keep the text valid as a single query value.
        builder.appendQueryParameter("data", Base64.encodeToString(encoded.data, 0, encoded.length, Base64.URL_SAFE | Base64.NO_WRAP));
        // The packet goes back to the pool here, so callers must not use it after this call.
        encoded.recycle();
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) builder.appendQueryParameter(extra.getKey(), extra.getValue());
        }
        return builder;
    }

    void send(PacketBuffer packet) {
        int sessions = SdkGlobals.sessions.size();
        // The active session wins; otherwise the last entry in SdkGlobals.sessions is used, and
        // with no sessions at all the user id becomes the tag.
        VigoSession session = VigoSession.activeSession != null ? VigoSession.activeSession
                : sessions > 0 ? SdkGlobals.sessions.valueAt(sessions - 1) : null;
        String tag = session != null ? session.tag : SdkGlobals.userId;
        UriRecord record = new UriRecord();
        record.uri = appendPlaybackParams(Uri.parse(NOTIFY_URL).buildUpon(), tag, null, packet, new RecycleQueue<>(), null).build();
        record.lastSeen = System.currentTimeMillis();
        VigoSession.loopRunnable.enqueue(record);
    }

    public void addTransportMeasurement(int mode, byte code, int value, String target, byte[] extra) {
        SdkLog.log("VigoTransportTest", "measurement " + code + " = " + value + " for " + target);
        // Layout after tag 5: a mode byte, a code byte, the value int, the target string, a short
        // holding extra's length, then extra's bytes; extra must not be null.
        PacketBuffer packet = PacketBuffer.obtain();
        packet.startTag(TAG_MEASUREMENT);
        packet.writeByte((byte) mode);
        packet.writeByte(code);
        packet.writeInt(value);
        packet.writeString(target);
        packet.writeShort((short) extra.length);
        packet.writeBytes(extra.length, extra);
        packet.finishTag();
        packet.endTag();
        send(packet);
    }

    public void sendNetworkUpdate(ArrayList updates) {
        PacketBuffer packet = PacketBuffer.obtain();
        packet.startTag(TAG_NETWORK);
        for (Object update : updates) {
            RegisteredCellHolder cell = (RegisteredCellHolder) update;
            // Locked for each cell, because countUniqueCells may read the set from another thread.
            synchronized (uniqueCells) {
                // Duplicates collapse: a cell of type 2, mcc 100, mnc 5, area 7 and id 42 is
                // counted once as 2/100/5/7/42, however often it is sent.
                uniqueCells.add(cell.type + "/" + cell.mcc + "/" + cell.mnc + "/" + cell.area + "/" + cell.cellId);
            }
            packet.writeByte(cell.type);
            packet.writeByte(cell.isActive ? (byte) 1 : (byte) 0);
            packet.writeInt(cell.mcc);
            packet.writeInt(cell.mnc);
            packet.writeInt(cell.area);
            packet.writeLong(cell.cellId);
            packet.writeInt(cell.rfcn);
            packet.writeShort(cell.pscPci);
            packet.writeInt(cell.bandwidth);
            if (cell.signalList != null) {
                // The cell's signal list is appended and then recycled, so it must not be reused
                // after this call; with no list, the record ends at bandwidth.
                packet.appendBuffer(cell.signalList);
                cell.signalList.recycle();
            }
        }
        packet.finishTag();
        packet.endTag();
        send(packet);
    }

    public int countUniqueCells() {
        synchronized (uniqueCells) {
            return uniqueCells.size();
        }
    }

    public void startApiCollection(String tag, Map<String, String> extras) {
        apiTag = tag;
        // Cleared before the volatile flag goes up, so the collection starts from an empty list.
        synchronized (apiChanges) {
            apiChanges.clear();
        }
        apiChangesActive = true;
    }

    public void sendApiHeartbeat() {
        PacketBuffer packet = PacketBuffer.obtain();
        packet.startTag(TAG_HEARTBEAT);
        // Count and clear share one lock, so a change added between them is not lost; each
        // heartbeat reports only the changes made since the previous one.
        synchronized (apiChanges) {
            packet.writeInt(apiChanges.size());
            apiChanges.clear();
        }
        packet.writeInt(getTimeOffset());
        packet.finishTag();
        packet.endTag();
        send(packet);
    }
}

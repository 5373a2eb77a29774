/*
 * Streams the device's logcat output to a remote host named in the start intent. onStartCommand
 * stops any running LogcatThread and starts a new one from the host, port and use_tcp extras.
 * onDestroy stops the thread the same way. The thread reads lines, trims and filters them, and
 * hands each remaining line to a SocketLogWriter or DatagramLogWriter, which sends it. At most one
 * thread is kept, in logcatThread.
 */
package info.zalvirex.smartbtv;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;


public final class LogService extends Service {

    /**
     * The current reader thread. It is null until a start command carries a usable host and port,
     * and it is replaced on each such start.
     */
    public LogcatThread logcatThread;

    /**
     * Runs the logcat process and forwards lines until interrupted. The writer it creates reads
     * host, port and useTcp from this thread.
     */
    public static final class LogcatThread extends Thread {
        // Lines containing any of these fragments are not forwarded
        public static final List<String> filters = CollectionsKt.listOf(new String[]{
            "/hwcomposer",
            "/Layer",
            "/sub_socket",
            "/audio_hw_primary",
            "/ProcessStatsService",
            "/AmVideo",
            "/M3uSession",
            "/AmlogicPlayer",
            "/amplayer",
            "/amffmpeg",
            "/amadec",
            "/amff",
            "/M3uParser",
            "/ion",
            "/MessageQueue",
            "cookie=",
            "[Notify::",
            "[notify::"
        });

        public final int port;
        public final String host;
        public final boolean useTcp;

        public LogcatThread(String host, int port, boolean useTcp) {
            this.host = host;
            this.port = port;
            this.useTcp = useTcp;
            Log.d("LogcatThread", "Thread constructed.");
        }

        @Override
        public final void run() {
            try {
                Log.d("LogcatThread", "started:");
                // Runs logcat with no arguments and reads its standard output as text.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("logcat").getInputStream()));
                try {
                    // The writer is chosen once per thread. A false or missing use_tcp extra gives
                    // DatagramLogWriter.
                    LogLineListener client = useTcp ? new SocketLogWriter(this) : new DatagramLogWriter(this);
                    while (!isInterrupted()) {
                        // Polling ready() instead of blocking in readLine lets the loop recheck
                        // isInterrupted at least every 200 ms. SystemClock.sleep does not throw on
                        // interrupt, so the interrupt flag is still set at the next check.
                        if (bufferedReader.ready()) {
                            String line = bufferedReader.readLine();
                            Intrinsics.checkNotNullExpressionValue(line, "bufferedReader.readLine()");
                            // Example: a 3000-character line is cut to its first 1024 characters
                            // before filtering and sending.
                            if (line.length() > 1024) {
                                line = line.substring(0, 1024);
                            }
                            boolean filtered = false;
                            // A line is dropped when any fragment appears anywhere in it, e.g. a
                            // line containing cookie= is never forwarded.
                            for (String filter : filters) {
                                if (line.contains(filter)) {
                                    filtered = true;
                                    break;
                                }
                            }
                            if (!filtered) {
                                client.onLine(line);
                            }
                        } else {
                            SystemClock.sleep(200);
                        }
                    }
                    Log.d("LogcatThread", "interrupted.");
                } catch (Throwable e) {
                    // Closes the reader while keeping the original error, then rethrows that
                    // error.
                    CloseableKt.closeFinally(bufferedReader, e);
                    throw e;
                }
                // Reached after an interrupt ends the loop; closes the reader normally.
                CloseableKt.closeFinally(bufferedReader, null);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Logged whether the thread ended by interrupt or by an I/O error.
                Log.d("LogcatThread", "stopped.");
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("LogService", "onCreate: ");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("LogService", "onDestroy: ");
        if (logcatThread != null) {
            try {
                Thread thread1 = logcatThread;
                // Interrupts the thread, waits up to one second, then waits without limit, so the
                // reader has finished before the service goes away.
                thread1.interrupt();

                thread1.join(1000);
                if (thread1.isAlive()) {
                    thread1.join();
                }
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A thread from an earlier start is stopped first, so a new start command replaces the
        // reader instead of adding a second one.
        Thread thread = logcatThread;
        if (thread != null) {
            try {
                thread.interrupt();
                thread.join(1000);
                if (thread.isAlive()) {
                    thread.join();
                }
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }

        // Each extra is read only when the intent and its extras exist. Otherwise the value stays
        // null.
        String host = null;
        if (intent != null) {
            Bundle hostExtras = intent.getExtras();
            if (hostExtras != null) {
                host = hostExtras.getString("host");
            }
        }

        Integer port = null;
        if (intent != null) {
            Bundle portExtras = intent.getExtras();

            if (portExtras != null) {
                // A missing port extra reads as 0.
                port = portExtras.getInt("port", 0);
            }
        }

        Boolean useTcp = null;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                useTcp = extras.getBoolean("use_tcp");
            }
        }

        // Example: extras with a host but no port give port 0, so no new thread starts, even
        // though the old one was already stopped above.
        if (host != null && port != null && port != 0) {
            LogcatThread newThread = new LogcatThread(host, port, Intrinsics.areEqual(useTcp, Boolean.TRUE));
            newThread.start();
            logcatThread = newThread;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Binding is not offered; the service is only started and stopped.
        return null;
    }
}

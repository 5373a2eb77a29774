/*
 * Exercises library classes directly, each with small local collaborators: a gson type-hierarchy
 * adapter, an observer called from four threads, integer progressions, a lazy value, a named task
 * queue with its runner, an HTTP call against a one-shot loopback server from serveOnce, and a
 * chunk loader whose source fails mid-read. Each test builds its own objects; the only shared
 * state is the static TaskQueue logger, which the runner test restores.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.chunk.ChunkLoader;
import app.player.chunk.ChunkOutput;
import app.scheduler.CallbackTask;
import app.scheduler.TaskQueue;
import app.scheduler.TaskRunner;
import app.scheduler.NamedQueue;
import app.util.SingleValueIterator;
import app.util.functional.LazyValue;
import stream.SerializingObserver;
import t4.SampleQueue;

/** The library pieces nothing in the app calls, each at work through its stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void typeHierarchyAdapterServesSubtypesAndRejectsAWrongOne() throws IOException {
        // Reads any JSON number and returns an Integer when it is whole (3.0 gives 3) and a Double
        // otherwise, so 1.5 arrives as a Double.
        com.google.gson.TypeAdapter<Number> numbers = new com.google.gson.TypeAdapter<Number>() {
            @Override
            public Number read(com.google.gson.stream.JsonReader reader) throws IOException {
                double value = reader.nextDouble();
                return value == Math.rint(value) ? (Number) (int) value : (Number) value;
            }

            @Override
            public void write(com.google.gson.stream.JsonWriter writer, Number value) {
            }
        };
        h7.TypeHierarchyAdapterFactory factory = new h7.TypeHierarchyAdapterFactory(Number.class, numbers);
        // Integer is a subtype of Number, so the factory returns an adapter, and a null Gson
        // suffices here; that adapter checks each value against the requested type, which is why
        // 1.5 fails with the message below.
        com.google.gson.TypeAdapter<Integer> integers = factory.create(null, TypeToken.get(Integer.class));
        assertEquals(3, (int) integers.read(new com.google.gson.stream.JsonReader(new StringReader("3"))));
        try {
            integers.read(new com.google.gson.stream.JsonReader(new StringReader("1.5")));
            fail();
        } catch (com.google.gson.JsonSyntaxException expected) {
            assertEquals("Expected a java.lang.Integer but was java.lang.Double", expected.getMessage());
        }
        // String is outside the Number hierarchy, so the factory declines with null.
        assertNull(factory.create(null, TypeToken.get(String.class)));
    }

    @Test
    public void serializingObserverDeliversConcurrentCallsOneAtATimeAndEndsOnce() throws Exception {
        List<Object> received = Collections.synchronizedList(new ArrayList<>());
        // inside counts calls currently in e; whenever it exceeds 1, two deliveries overlapped and
        // overlaps is bumped.
        AtomicInteger inside = new AtomicInteger();
        AtomicInteger overlaps = new AtomicInteger();
        b8.f_2<Integer> downstream = new b8.f_2<Integer>() {
            @Override
            public void a(d8.b_2 disposable) {
            }

            @Override
            public void e(Integer value) {
                if (inside.incrementAndGet() > 1) overlaps.incrementAndGet();
                received.add(value);
                // Yielding while marked inside widens the window in which a second thread could
                // enter.
                Thread.yield();
                inside.decrementAndGet();
            }

            @Override
            public void onError(Throwable error) {
                received.add(error);
            }

            @Override
            public void c() {
                received.add("complete");
            }
        };
        SerializingObserver<Integer> observer = new SerializingObserver<>(downstream);
        AtomicInteger disposed = new AtomicInteger();
        observer.a(disposed::incrementAndGet);
        // Setting a second disposable disposes one of the two, so the count ends at 1.
        observer.a(disposed::incrementAndGet);
        assertEquals(1, disposed.get());

        ExecutorService threads = Executors.newFixedThreadPool(4);
        // The latch releases all four threads at once, so their 500 calls each contend on the
        // observer.
        CountDownLatch start = new CountDownLatch(1);
        for (int t = 0; t < 4; t++) {
            int base = t * 1000;
            threads.execute(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int i = 0; i < 500; i++) observer.e(base + i);
            });
        }
        start.countDown();
        threads.shutdown();
        assertTrue(threads.awaitTermination(20, TimeUnit.SECONDS));
        // Completion comes only after every thread has ended; the value sent after it must be
        // dropped.
        observer.c();
        observer.e(-1);
        assertEquals(0, overlaps.get());
        // 4 threads times 500 values is 2000, plus the completion marker at index 2000 gives 2001
        // entries, with -1 not among them.
        assertEquals(2001, received.size());
        assertEquals("complete", received.get(2000));
    }

    @Test
    public void progressionsEndAtTheirLastReachableElement() {
        List<Integer> up = new ArrayList<>(), down = new ArrayList<>();
        // From 1 to 8 by 3 yields 1, 4, 7 because 10 passes the end; from 8 down to 1 by -3 yields
        // 8, 5, 2.
        for (int value : new h9.IntProgression(1, 8, 3)) up.add(value);
        for (int value : new h9.IntProgression(8, 1, -3)) down.add(value);
        assertEquals(List.of(1, 4, 7), up);
        assertEquals(List.of(8, 5, 2), down);
        // A range whose start exceeds its end is empty, and its iterator throws rather than
        // returning a value; such empty ranges also compare equal whatever their bounds.
        kotlin.collections.IntIterator empty = new h9.IntRange(5, 1).iterator();
        assertFalse(empty.hasNext());
        try {
            empty.nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
        assertEquals(new h9.IntRange(5, 1), new h9.IntRange(9, 2));
        assertEquals("2..5", new h9.IntRange(2, 5).toString());
    }

    @Test
    public void lazyValueComputesOnceAndRetriesAfterAFailure() {
        AtomicInteger runs = new AtomicInteger();
        // The first computation throws and the second succeeds, each run counted in runs.
        LazyValue<String> lazy = new LazyValue<>(() -> {
            if (runs.incrementAndGet() == 1) throw new IllegalStateException("not yet");
            return "value " + runs.get();
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        try {
            lazy.getValue();
            fail();
        } catch (IllegalStateException expected) {
        }
        // A failed run caches nothing, so this call computes again and gets value 2; the next call
        // returns the cached value and runs stays at 2.
        assertEquals("value 2", lazy.getValue());
        assertEquals("value 2", lazy.getValue());
        assertEquals(2, runs.get());

        SingleValueIterator single = new SingleValueIterator("only");
        assertEquals("only", single.next());
        assertFalse(single.hasNext());
        try {
            single.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void taskRunnerRunsTasksInOrderAndGoesOnAfterAFailure() throws Exception {
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        List<String> logged = Collections.synchronizedList(new ArrayList<>());
        // Collects the text of every record the static TaskQueue logger publishes; the finally
        // block removes it so later tests are unaffected.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        TaskQueue.logger.addHandler(handler);
        // Messages down to level FINE pass the logger, so the per-task starting line can be
        // checked.
        TaskQueue.logger.setLevel(Level.FINE);
        ExecutorService executor = Executors.newCachedThreadPool();
        try {
            TaskQueue queue = new TaskQueue(executor);
            NamedQueue worker = new NamedQueue(queue, "Q1");
            // All three tasks are queued before any runner exists; each records its thread's name,
            // which the expected list shows is the task's name while it runs.
            worker.schedule(new CallbackTask("first", new v9.f_2.c_2(() -> ran.add(Thread.currentThread().getName()))));
            // The middle task throws; the runner must log it and go on to the last one.
            worker.schedule(new CallbackTask("broken", new v9.f_2.c_2(() -> {
                throw new IllegalStateException("broken");
            })));
            worker.schedule(new CallbackTask("last", new v9.f_2.c_2(() -> ran.add(Thread.currentThread().getName()))));
            // The runner takes the tasks from the queue on an executor thread, in the order they
            // were scheduled.
            executor.execute(new TaskRunner(queue));
            assertTrue(Host.until(() -> ran.size() == 2, 5000));
            assertEquals(List.of("first", "last"), ran);
            // The log carries the queue name with each task: a start line for first, and a failure
            // line ending in the exception message for broken.
            assertTrue(logged.toString(), logged.contains("Q1 starting: first") && logged.stream().anyMatch(m -> m.startsWith("Q1 failed a run in ") && m.endsWith(": broken")));
        } finally {
            TaskQueue.logger.removeHandler(handler);
            executor.shutdown();
        }
    }

    /** One exchange on a server socket: the request's head is read, the answer written as given. */
    static int serveOnce(String answer) throws IOException {
        // Port 0 takes any free port, on loopback only with a backlog of 1; the socket is bound
        // before the thread starts, so the port can be returned at once and a client may connect
        // before accept runs.
        ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (ServerSocket listening = server; Socket socket = listening.accept()) {
                InputStream in = socket.getInputStream();
                // Only the request head, up to the blank line, is read byte by byte; a GET sends
                // no body.
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) head.append((char) in.read());
                OutputStream out = socket.getOutputStream();
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // Holding the connection for half a second lets the client read the whole answer
                // before the socket closes.
                Thread.sleep(500);
            } catch (IOException | InterruptedException e) {
                // the exchange is over
            }
        });
        // A daemon thread never keeps the test JVM alive if no client connects.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    @Test
    public void callServerInterceptorCompletesAnExchangeAndRefusesA204WithABody() throws Exception {
        int port = serveOnce("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 5\r\n\r\nhello");
        o9.a0_2 response = new o9.u().newCall(new o9.w(new o9.q_2("http://127.0.0.1:" + port + "/a"), "GET", null)).execute();
        assertEquals(200, response.l);
        assertEquals(5, response.o.a());
        // A 204 must carry no body, so announcing 5 bytes makes the call throw ProtocolException
        // with this message.
        port = serveOnce("HTTP/1.1 204 No Content\r\nContent-Length: 5\r\n\r\nhello");
        try {
            new o9.u().newCall(new o9.w(new o9.q_2("http://127.0.0.1:" + port + "/b"), "GET", null)).execute();
            fail();
        } catch (ProtocolException expected) {
            assertEquals("HTTP 204 had non-zero Content-Length: 5", expected.getMessage());
        }
    }

    @Test
    public void chunkLoaderLoadsAResourceAsOneSampleAndResumesAfterAFailure() throws Exception {
        byte[] content = new byte[100_000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        // the resource, whose connection is lost at the third read
        int[] reads = {0};
        // The reads counter lives in an array so the anonymous class can increment it; it counts
        // across both loads, so only the third read overall fails.
        n5.DataSource source = new n5.DataSource() {
            int position;
            Uri uri;

            @Override
            public long open(n5.DataSpec spec) {
                uri = spec.uri;
                // Opening at the spec's position lets a second load resume where the first
                // stopped; the returned length is what remains from there.
                position = (int) spec.position;
                return content.length - position;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (++reads[0] == 3) throw new IOException("connection lost");
                if (position == content.length) return -1;
                // At most 16384 bytes per read, so 100000 bytes take seven reads: six full and one
                // of 1696.
                int n = Math.min(Math.min(length, 16_384), content.length - position);
                System.arraycopy(content, position, buffer, offset, n);
                position += n;
                return n;
            }

            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public void close() {
            }

            @Override
            public void addTransferListener(n5.TransferListener listener) {
            }
        };
        n3.i0_2 format = new n3.i0_2("1", "application/x-subrip");
        ChunkLoader chunk = new ChunkLoader(source, new n5.DataSpec(Uri.parse("http://media.tvservice.example/subtitles.srt")), format, 0, null, 1_000_000, 2_000_000, 0, 3, format);
        SampleQueue queue = new SampleQueue(0, 3);
        chunk.output = new ChunkOutput(queue);
        try {
            // Reads one and two deliver 16384 bytes each and the third throws, leaving 32768
            // loaded and the load incomplete.
            chunk.load();
            fail();
        } catch (IOException expected) {
        }
        assertFalse(chunk.isLoadCompleted());
        assertEquals(2 * 16_384, chunk.bytesLoaded);
        // The second load resumes from byte 32768 and runs to the end, since the failing read is
        // already past.
        chunk.load();
        assertTrue(chunk.isLoadCompleted());
        // The whole resource arrives as one sample stamped with the time 1000000 given to the
        // loader, and a second poll finds nothing.
        SampleQueue.Sample sample = queue.poll(Long.MAX_VALUE);
        assertEquals(1_000_000, sample.timeUs);
        assertEquals(content.length, sample.size);
        assertArrayEquals(content, sample.data);
        assertNull(queue.poll(Long.MAX_VALUE));
    }
}

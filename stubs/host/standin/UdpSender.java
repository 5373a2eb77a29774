// Stand-in for a TV head-end sending a channel over UDP: it sends an MPEG transport stream to
// 127.0.0.1:port, seven 188-byte packets a datagram, at the rate that plays it in the given time,
// and leaves out every n-th packet of one PID (each a continuity gap the receiver can count).
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public final class UdpSender {
    /** The packets left out; each is followed by more of its PID. */
    public volatile int dropped;
    public volatile boolean done;

    public UdpSender(byte[] ts, int seconds, int port, int pid, int dropEvery) {
        Thread thread = new Thread(() -> send(ts, seconds, port, pid, dropEvery), "UdpSender");
        thread.setDaemon(true);
        thread.start();
    }

    static int pid(byte[] ts, int at) {
        return ((ts[at + 1] & 0x1f) << 8) | (ts[at + 2] & 0xff);
    }

    void send(byte[] ts, int seconds, int port, int pid, int dropEvery) {
        int packets = ts.length / 188, lastOfPid = 0;
        for (int i = 0; i < packets; i++) if (pid(ts, i * 188) == pid) lastOfPid = i;
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress target = InetAddress.getByName("127.0.0.1");
            long start = System.nanoTime();
            byte[] datagram = new byte[7 * 188];
            int filled = 0, ofPid = 0;
            for (int i = 0; i < packets; i++) {
                if (pid(ts, i * 188) == pid && ++ofPid % dropEvery == 0 && i < lastOfPid) {
                    dropped++;
                    continue;
                }
                System.arraycopy(ts, i * 188, datagram, filled, 188);
                filled += 188;
                if (filled == datagram.length || i == packets - 1) {
                    socket.send(new DatagramPacket(Arrays.copyOf(datagram, filled), filled, target, port));
                    filled = 0;
                    long due = start + (long) i * seconds * 1_000_000_000L / packets;
                    long wait = due - System.nanoTime();
                    if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                }
            }
        } catch (IOException | InterruptedException e) {
            // the stream ends
        }
        done = true;
    }
}

/*
 * Implements LogLineListener by sending each line as one UDP packet. The socket and the resolved
 * address are created on the first line, then reused for every later line.
 */
package info.zalvirex.smartbtv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/** Sends each log line as one UDP datagram to the log thread's host and port. */
public final class DatagramLogWriter implements LogLineListener {
    public final LogService.LogcatThread source;
    public DatagramSocket socket;
    public InetAddress address;

    public DatagramLogWriter(LogService.LogcatThread source) {
        this.source = source;
    }

    @Override
    public final void onLine(String line) {
        try {
            // Host lookup and socket creation happen once. Later changes to source.host are not
            // picked up, while source.port is read on every send.
            if (socket == null) {
                address = InetAddress.getByName(source.host);
                socket = new DatagramSocket();
            }
            // Each line is UTF-8 encoded and sent as one datagram, with no terminator added.
            byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length, address, source.port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

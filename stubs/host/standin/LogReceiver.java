// Stand-in for the remote log server that Device.startLogging points the app at: it listens on
// 127.0.0.1 over TCP (one line per log line) or UDP (one datagram per log line) and keeps what it
// receives, handing each line to a listener too.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class LogReceiver {
    public final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    public final int port;
    final Consumer<String> listener;

    /** Listens on the given port, or on a free one for 0. */
    public LogReceiver(boolean tcp, int port, Consumer<String> listener) throws IOException {
        this.listener = listener;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        Thread thread;
        if (tcp) {
            ServerSocket server = new ServerSocket(port, 50, loopback);
            this.port = server.getLocalPort();
            thread = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = server.accept();
                        Thread reader = new Thread(() -> read(client));
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        } else {
            DatagramSocket socket = new DatagramSocket(port, loopback);
            this.port = socket.getLocalPort();
            thread = new Thread(() -> {
                byte[] buffer = new byte[65536];
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    add(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                }
            });
        }
        thread.setDaemon(true);
        thread.start();
    }

    void read(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) add(line);
        } catch (IOException e) {
            // the sender went away
        }
    }

    void add(String line) {
        lines.add(line);
        listener.accept(line);
    }
}

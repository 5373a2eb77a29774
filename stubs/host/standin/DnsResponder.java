// Stand-in for the DNS servers the transport config names: a UDP DNS server on 127.0.0.1:53 that
// answers A queries for the names it is given (one answer with the name's IPv4 address) and
// answers any other name with NXDOMAIN and no answer.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsResponder {
    public final Map<String, InetAddress> names = new ConcurrentHashMap<>();
    final DatagramSocket socket;

    public DnsResponder(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "DnsResponder");
        thread.setDaemon(true);
        thread.start();
    }

    void serve() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] reply = answer(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                // a closed socket ends the loop; a malformed query gets no answer
            }
        }
    }

    /** The reply to one query: its id and question, then the A record if the name is known. */
    byte[] answer(ByteBuffer query) {
        short id = query.getShort(0);
        StringBuilder name = new StringBuilder();
        int at = 12;
        for (int length; (length = query.get(at) & 0xff) != 0; at += length + 1)
            name.append(name.length() == 0 ? "" : ".").append(new String(query.array(), at + 1, length, java.nio.charset.StandardCharsets.US_ASCII));
        int questionEnd = at + 5;
        InetAddress address = names.get(name.toString().toLowerCase());
        ByteBuffer reply = ByteBuffer.allocate(questionEnd + 16);
        reply.putShort(id).putShort((short) (address != null ? 0x8180 : 0x8183)).putShort((short) 1)
                .putShort((short) (address != null ? 1 : 0)).putShort((short) 0).putShort((short) 0);
        reply.put(query.array(), 12, questionEnd - 12);
        // This stub always answers with an A record, whatever record type the query asks for,
        // while a real DNS server answers by the type asked, so a AAAA query for a known name
        // would get no A record from it.
        if (address != null) reply.putShort((short) 0xc00c).putShort((short) 1).putShort((short) 1).putInt(60).putShort((short) 4).put(address.getAddress());
        return java.util.Arrays.copyOf(reply.array(), reply.position());
    }

    public void stop() {
        socket.close();
    }
}

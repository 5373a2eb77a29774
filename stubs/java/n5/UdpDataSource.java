// Stand-in for ExoPlayer's UdpDataSource: receives the datagrams sent to udp://host:port (joining the
// group for a multicast address) and reads them as one stream.
package n5;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class UdpDataSource extends BaseDataSource {
    final byte[] packet = new byte[2000];
    final DatagramPacket datagram = new DatagramPacket(packet, packet.length);
    DatagramSocket socket;
    int offsetInPacket;
    int packetRemaining;
    Uri uri;

    public UdpDataSource() {
        super(true);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        InetAddress address = InetAddress.getByName(uri.getHost());
        InetSocketAddress socketAddress = new InetSocketAddress(address, uri.getPort());
        if (address.isMulticastAddress()) {
            MulticastSocket multicast = new MulticastSocket(socketAddress.getPort());
            multicast.joinGroup(address);
            socket = multicast;
        } else {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(socketAddress);
        }
        socket.setSoTimeout(8000);
        transferStarted(dataSpec);
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length read still waits for a datagram here; ExoPlayer's UdpDataSource returns 0
        // at once.
        if (packetRemaining == 0) {
            socket.receive(datagram);
            packetRemaining = datagram.getLength();
            offsetInPacket = 0;
            bytesTransferred(packetRemaining);
        }
        int n = Math.min(packetRemaining, length);
        System.arraycopy(packet, offsetInPacket, buffer, offset, n);
        offsetInPacket += n;
        packetRemaining -= n;
        return n;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        if (socket != null) {
            // The multicast group is not left first, as ExoPlayer's UdpDataSource does.
            socket.close();
            socket = null;
            transferEnded();
        }
    }
}

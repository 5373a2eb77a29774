// Stand-in for Okio's Buffer: a growable byte queue that sources read into and sinks write from.
package aa;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Buffer {
    byte[] data = new byte[8192];
    int head;
    int tail;

    public long size() {
        return tail - head;
    }

    public void write(byte[] bytes, int offset, int length) {
        if (tail + length > data.length) {
            int size = tail - head;
            byte[] grown = size + length > data.length ? new byte[Math.max(data.length * 2, size + length)] : data;
            System.arraycopy(data, head, grown, 0, size);
            data = grown;
            head = 0;
            tail = size;
        }
        System.arraycopy(bytes, offset, data, tail, length);
        tail += length;
    }

    public int read(byte[] sink, int offset, int length) {
        if (tail == head) return -1;
        int n = Math.min(length, tail - head);
        System.arraycopy(data, head, sink, offset, n);
        head += n;
        return n;
    }

    /** Moves up to byteCount bytes from this buffer into the other. */
    public long moveTo(Buffer other, long byteCount) {
        // Asking for more than this buffer holds moves all of it, whereas Okio's
        // Buffer.write(source, byteCount) throws when byteCount exceeds the source's size.
        int n = (int) Math.min(byteCount, size());
        other.write(data, head, n);
        head += n;
        return n;
    }

    public byte[] readByteArray() {
        byte[] out = Arrays.copyOfRange(data, head, tail);
        head = tail;
        return out;
    }

    public void writeUtf8(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        write(bytes, 0, bytes.length);
    }

    /** The index of the first newline, or -1. */
    int indexOfNewline() {
        for (int i = head; i < tail; i++) if (data[i] == '\n') return i - head;
        return -1;
    }
}

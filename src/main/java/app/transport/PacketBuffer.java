/*
 * Pooled 4096-byte writer that lays out tagged binary packets in little-endian order. A caller
 * obtains a buffer and calls startTag to write a header, which is the tag unless it is 0, then a
 * 2-byte length placeholder. The caller then writes fields and calls finishTag to store the byte
 * count after the header. endTag can then append a trailer byte that is not counted, and recycle
 * returns the buffer to POOL. A tag of -1 means untagged: no header is written and finishTag does
 * nothing.
 */
package app.transport;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PacketBuffer {
    public final byte[] data;
    public int length;
    public short tag;
    /**
     * True while the buffer is idle. obtain clears it and recycle sets it back, so only the first
     * recycle after an obtain returns the buffer to the pool.
     */
    public final AtomicBoolean recycled;

    /**
     * The factory lambda builds a fresh buffer, which starts marked as recycled.
     */
    public static final ValueCache<PacketBuffer> POOL = new ValueCache<PacketBuffer>(() -> new PacketBuffer());

    public PacketBuffer() {
        this.length = 0;
        this.tag = -1;
        this.recycled = new AtomicBoolean();
        this.data = new byte[4096];
        this.recycled.set(true);
    }

    /**
     * Restarts writing from position 0 and rewrites the header for the current tag. Tag 0 leaves a
     * 2-byte header, and any other tag a 4-byte one.
     */
    public final void reset() {
        this.length = 0;
        short tag = this.tag;
        if (tag != -1) {
            // header: the tag (unless 0) followed by a length placeholder
            if (tag != 0) {
                this.writeShort(tag);
            }
            this.writeShort((short)0);
        }
    }

    public final void recycle() {
        if (this.recycled.compareAndSet(false, true)) {
            this.length = 0;
            this.tag = -1;
            POOL.queue.push(this);
        }
    }

    @Override
    public final String toString() {
        return Arrays.toString(Arrays.copyOf(this.data, this.length));
    }

    /**
     * Marks the instance in use so that a later recycle() returns it to the pool.
     */
    public static PacketBuffer obtain() {
        PacketBuffer instance = POOL.get();
        instance.recycled.set(false);
        return instance;
    }

    /**
     * Copies only the source's used bytes, and only if all of them fit.
     */
    public final void appendBuffer(final PacketBuffer source) {
        if (source != null && this.hasCapacity(source.length)) {
            this.writeBytes(source.length, source.data);
        }
    }

    public final void writeByte(final byte b) {
        if (this.hasCapacity(1)) {
            this.data[this.length++] = b;
        }
    }

    public final void writeBytes(final int i2, final byte[] array) {
        if (array != null) {
            System.arraycopy(array, 0, this.data, this.length, i2);
            this.length += i2;
        }
    }

    // values are written little-endian
    public final void writeInt(final int value) {
        if (this.hasCapacity(4)) {
            final byte[] data = this.data;
            final int pos = this.length;
            data[pos] = (byte)(value & 0xFF);
            data[pos + 1] = (byte)(value >>> 8 & 0xFF);
            data[pos + 2] = (byte)(value >>> 16 & 0xFF);
            data[pos + 3] = (byte)(value >>> 24 & 0xFF);
            this.length = pos + 4;
        }
    }

    public final void writeLong(final long value) {
        if (this.hasCapacity(8)) {
            final byte[] data = this.data;
            final int pos = this.length;
            data[pos] = (byte)(value & 0xFFL);
            data[pos + 1] = (byte)(value >>> 8 & 0xFFL);
            data[pos + 2] = (byte)(value >>> 16 & 0xFFL);
            data[pos + 3] = (byte)(value >>> 24 & 0xFFL);
            data[pos + 4] = (byte)(value >>> 32 & 0xFFL);
            data[pos + 5] = (byte)(value >>> 40 & 0xFFL);
            data[pos + 6] = (byte)(value >>> 48 & 0xFFL);
            data[pos + 7] = (byte)(value >>> 56 & 0xFFL);
            this.length = pos + 8;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PacketBuffer)) {
            return false;
        }
        final PacketBuffer that = (PacketBuffer)other;
        if (this.tag != that.tag) {
            return false;
        }
        if (this.length != that.length) {
            return false;
        }
        for (int i = 0; i < this.length; ++i) {
            if (this.data[i] != that.data[i]) {
                return false;
            }
        }
        return true;
    }

    public final void writeShort(final short value) {
        if (this.hasCapacity(2)) {
            final byte[] data = this.data;
            final int pos = this.length;
            data[pos] = (byte)(value & 0xFF);
            data[pos + 1] = (byte)(value >>> 8 & 0xFF);
            this.length = pos + 2;
        }
    }

    /**
     * Writes a 2-byte UTF-8 byte count, then the bytes. "héllo" is 5 chars but gets a prefix of 6.
     * Null or over-long strings, and strings whose bytes don't fit, write a zero length only.
     */
    public final void writeString(final String s) {
        if (s != null && s.length() <= Short.MAX_VALUE) {
            try {
                final byte[] bytes = s.getBytes("UTF-8");
                if (this.hasCapacity(2 + bytes.length)) {
                    this.writeShort((short)bytes.length);
                    this.writeBytes(bytes.length, bytes);
                    return;
                }
            } catch (final UnsupportedEncodingException ex) {}
        }
        this.writeShort((short)0);
    }

    /**
     * Remaining room out of 4096, for example 4092 after a tagged reset.
     */
    public final boolean hasCapacity(final int n) {
        return this.data.length - this.length >= n;
    }

    // fills the length placeholder written by reset()
    public final void finishTag() {
        final short tag = this.tag;
        if (tag == -1) {
            return;
        }
        // With tag 8 and 13 payload bytes, length is 17 and 13 is stored in bytes 2 and 3. With
        // tag 0 the count sits in bytes 0 and 1 and excludes only that 2-byte placeholder.
        if (tag == 0) {
            this.data[0] = (byte)(this.length - 2 & 0xFF);
            this.data[1] = (byte)(this.length - 2 >>> 8 & 0xFF);
        } else {
            final int n = this.length - 4;
            final byte[] data = this.data;
            data[2] = (byte)(n & 0xFF);
            data[3] = (byte)(n >>> 8 & 0xFF);
        }
    }

    public final void startTag(final short tag) {
        this.tag = tag;
        this.reset();
    }

    /**
     * Appends one trailer byte of 117 - tag, e.g. 109 for tag 8, if it fits. Throws if the buffer
     * is untagged.
     */
    public final void endTag() {
        short tag = this.tag;
        if (tag == -1) {
            throw new IllegalStateException("ending non-tagged buffer");
        }
        // Called after finishTag, so the trailer is outside the stored count.
        this.writeByte((byte)(117 - tag));
    }
}

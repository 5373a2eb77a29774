// Stand-in for Okio's RealBufferedSink: buffers writes and hands them to its sink.
package aa;


public class r_2 implements w {
    final w sink;
    final Buffer buffer = new Buffer();

    public r_2(w sink) {
        this.sink = sink;
    }

    public r_2 write(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
        return this;
    }

    public r_2 writeUtf8(String text) {
        buffer.writeUtf8(text);
        return this;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        // Kept until flush or close; Okio emits complete segments to the sink here.
        source.moveTo(buffer, byteCount);
    }

    @Override
    public void flush() {
        if (buffer.size() > 0) sink.write(buffer, buffer.size());
        sink.flush();
    }

    @Override
    public void close() {
        if (buffer.size() > 0) sink.write(buffer, buffer.size());
        sink.close();
    }
}

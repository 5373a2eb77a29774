// Stand-in for OkHttp's RequestBody: a() content length, c(sink) write it.
package o9;

import aa.r_2;

public abstract class z_2 {
    public abstract long a();

    public abstract void c(r_2 sink);

    public static z_2 of(byte[] bytes) {
        return new z_2() {
            @Override
            public long a() {
                return bytes.length;
            }

            @Override
            public void c(r_2 sink) {
                sink.write(bytes);
            }
        };
    }
}

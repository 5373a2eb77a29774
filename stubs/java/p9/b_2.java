// Stand-in for OkHttp's internal Util: a the empty byte array, c the empty
// response body, w an unmodifiable copy of a list; sneaky rethrows a checked exception unchecked,
// as the Kotlin code does.
package p9;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o9.b0_2;

public class b_2 {
    public static final byte[] a = new byte[0];

    public static final b0_2 c = new b0_2() {
        @Override
        public long a() {
            return 0;
        }

        @Override
        public InputStream byteStream() {
            return new ByteArrayInputStream(a);
        }
    };

    public static <T> List<T> w(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

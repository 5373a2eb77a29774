// Stand-in for ExoPlayer's MediaItem: j its local configuration (f_2: a uri,
// c DRM configuration, d stream keys); a_2 its builder (b uri, e DRM builder); d the DRM configuration
// (b license URI) with its builder; o the empty item.
package n3;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class n0_2 {
    public static final n0_2 o = new n0_2(null);
    public final f_2 j;

    n0_2(f_2 localConfiguration) {
        this.j = localConfiguration;
    }

    public static final class f_2 {
        public final Uri a;
        public final d c;
        /**
         * Always empty in this stub; ExoPlayer's MediaItem carries the stream keys set on its
         * builder.
         */
        public final List<s4.c_2> d = Collections.emptyList();

        f_2(Uri uri, d drm) {
            this.a = uri;
            this.c = drm;
        }
    }

    public static final class a_2 {
        public Uri b;
        public d.a_2 e = new d.a_2();

        public n0_2 a() {
            return new n0_2(b == null ? null : new f_2(b, e.scheme == null ? null : new d(e)));
        }
    }

    public static final class d {
        public final UUID scheme;
        public final Uri b;

        public d(a_2 builder) {
            this.scheme = builder.scheme;
            this.b = builder.b;
        }

        public static final class a_2 {
            UUID scheme;
            public Uri b;

            public a_2() {
            }

            public a_2(UUID scheme) {
                this.scheme = scheme;
            }

            public a_2(d configuration) {
                this.scheme = configuration.scheme;
                this.b = configuration.b;
            }
        }
    }
}

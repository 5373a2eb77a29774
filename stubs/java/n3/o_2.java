// Stand-in for ExoPlayer's ExoPlayer interface and its Builder (b_2: a the
// context, b the renderers factory, e, f and g suppliers of the track selector, load control and
// bandwidth meter, l handle audio becoming noisy, r build called).
package n3;

import android.content.Context;

import java.util.function.Supplier;

public interface o_2 extends g1_2 {
    final class b_2 {
        public final Context a;
        public final k_2 b;
        public Supplier<l5.f_2> e;
        public Supplier<DefaultLoadControl> f;
        public Supplier<n5.p_2> g;
        public boolean l;
        public boolean r;

        public b_2(Context context, k_2 renderersFactory) {
            this.a = context;
            this.b = renderersFactory;
            this.e = () -> new l5.f_2(context, new l5.a_2.b_2());
            this.f = () -> new DefaultLoadControl(new n5.DefaultAllocator());
            this.g = () -> new n5.p_2(context, n5.p_2.a_2.a(""), 2000, o5.b_2.a, true);
        }
    }
}

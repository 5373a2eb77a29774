// Stand-in for ExoPlayer's MediaSourceList as far as its MediaSourceHolder
// (c_2: a the masking source, b the uid) is named.
package n3;

public class a1_2 {
    public static final class c_2 {
        public final t4.m_2 a;
        public final Object b = new Object();

        public c_2(t4.q_2 source, boolean useLazyPreparation) {
            this.a = new t4.m_2(source, useLazyPreparation);
        }
    }
}

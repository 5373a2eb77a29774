// Stand-in for ExoPlayer's MaskingMediaSource: w is its placeholder timeline
// (a_2) until the wrapped source is prepared.
package t4;

public class m_2 {
    public final q_2 source;
    public final a_2 w;

    /**
     * Ignores useLazyPreparation, which ExoPlayer uses to defer preparing the wrapped source.
     */
    public m_2(q_2 source, boolean useLazyPreparation) {
        this.source = source;
        this.w = new a_2(source);
    }

    public static final class a_2 extends n3.s1_2 {
        public final q_2 source;

        a_2(q_2 source) {
            this.source = source;
        }

        @Override
        public int o() {
            return 1;
        }
    }
}

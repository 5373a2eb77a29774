// Stand-in for ExoPlayer's DefaultRenderersFactory: b the codec adapter
// factory (a its mode), c the extension renderer mode; it makes video, audio, text and metadata renderers.
package n3;

import android.content.Context;

public class k_2 {
    public static final class CodecAdapterFactory {
        public int a;
    }

    public final Context context;
    public final CodecAdapterFactory b = new CodecAdapterFactory();
    public int c;

    public k_2(Context context) {
        this.context = context;
    }

    /**
     * Fixed four renderers; ExoPlayer also adds camera-motion and extension renderers.
     */
    public Renderer[] create() {
        return new Renderer[] {new Renderer(2), new Renderer(1), new Renderer(3), new Renderer(5)};
    }
}

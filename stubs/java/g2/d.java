// Stand-in for Glide's BitmapPool: hands out bitmaps; the stand-in keeps none.
package g2;

import android.graphics.Bitmap;

public class d {
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}

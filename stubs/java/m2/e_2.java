// Stand-in for Glide's BitmapTransformation: c(pool, bitmap, w, h) transforms,
// a(digest) adds its cache key.
package m2;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public abstract class e_2 {
    public abstract Bitmap c(g2.d pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract void a(MessageDigest messageDigest);
}

package app.player.ui;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class PercentCropTransformation extends m2.e_2
{
  public final int percent;

  public PercentCropTransformation(long position, long duration)
  {
    // Example: position 30, duration 120 gives round(25.0) - 1 = 24. The frame stays within 0 to 99,
    // so position 0 or an unknown (zero) duration still gives a frame of the strip.
    this.percent = Math.max(0, Math.min(99, Math.round(position * 1.0F / duration * 100.0F) - 1));
  }

  // Cuts one of 100 equal-width frames out of the source bitmap
  public Bitmap c(g2.d pool, Bitmap toTransform, int outWidth, int outHeight)
  {
    // Example: a 1600px-wide strip gives 16px tiles, so frame 24 starts at x = 384. Full height is
    // kept.
    int width = Math.round(1.0F * toTransform.getWidth() / 100.0F);
    int height = toTransform.getHeight() / 1;

    return Bitmap.createBitmap(toTransform, 
      width * this.percent, 0, width, height);
  }

  public void a(MessageDigest messageDigest)
  {
    // Only percent enters the cache key. All 100 bytes are hashed: the int plus 96 zero bytes.
    messageDigest.update(ByteBuffer.allocate(100).putInt(this.percent).array());
  }

  /**
   * Equality and hashCode use only percent, matching the cache key.
   */
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) return false;

    PercentCropTransformation that = (PercentCropTransformation)o;

    return this.percent == that.percent;
  }

  public int hashCode()
  {
    return 31 * this.percent;
  }
}

// Stand-in for AndroidX TV provider's TvContractCompat.PreviewPrograms: a its content URI.
package k1;

import android.media.tv.TvContract;
import android.net.Uri;

public final class h_2 {
    public static final Uri a = TvContract.PreviewPrograms.CONTENT_URI;
}

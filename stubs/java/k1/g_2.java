// Stand-in for AndroidX TV provider's TvContractCompat.Channels: a its content URI.
package k1;

import android.media.tv.TvContract;
import android.net.Uri;

public final class g_2 {
    public static final Uri a = TvContract.Channels.CONTENT_URI;
}

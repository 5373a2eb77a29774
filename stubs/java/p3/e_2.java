// Stand-in for ExoPlayer's AudioCapabilities: a(context) reads the HDMI audio
// plug's encodings from the sticky ACTION_HDMI_AUDIO_PLUG broadcast; c(encoding) whether one is supported.
package p3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.Arrays;

public class e_2 {
    final int[] encodings;
    final int maxChannels;

    e_2(int[] encodings, int maxChannels) {
        this.encodings = encodings == null ? new int[] {2} : encodings;
        this.maxChannels = maxChannels;
    }

    public static e_2 a(Context context) {
        Intent plug = context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        // Only the HDMI broadcast is read, while ExoPlayer also checks an external surround sound
        // setting.
        if (plug == null || plug.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) return new e_2(new int[] {2}, 8);
        return new e_2(plug.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS), plug.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
    }

    public boolean c(int encoding) {
        for (int e : encodings) if (e == encoding) return true;
        return false;
    }

    @Override
    public String toString() {
        return "AudioCapabilities[maxChannelCount=" + maxChannels + ", supportedEncodings=" + Arrays.toString(encodings) + "]";
    }
}

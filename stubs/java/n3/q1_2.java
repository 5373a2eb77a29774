// Stand-in for ExoPlayer's StreamVolumeManager: a the context, e the receiver
// of volume changes, which tells the player the music stream's volume and mute state.
package n3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class q1_2 {
    public final Context a;
    public b_2 e;
    final a0_2 player;

    q1_2(Context context, a0_2 player) {
        this.a = context.getApplicationContext();
        this.player = player;
        this.e = new b_2();
        a.registerReceiver(e, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    public final class b_2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            boolean muted = audio.isStreamMute(AudioManager.STREAM_MUSIC);
            // Notifies on every broadcast, unlike ExoPlayer, which notifies only when the volume
            // or mute state changed.
            player.l.e(30, listener -> listener.m0(volume, muted));
        }
    }
}

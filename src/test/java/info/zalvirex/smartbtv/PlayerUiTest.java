/*
 * Exercises the native player screen of TestMainActivity through remote-control key presses: play
 * and pause, seeking, the menu that resizes the surface, audio and subtitle track choice, and the
 * automatic hiding of the controls. launch serves a generated MKV at the path the activity plays
 * and waits until the PlayerBaseFragment reports Started with a position past zero, so every test
 * begins mid-playback. key sends one press through Host.press and then idles 300 ms, so key
 * handlers and layout passes have run before any assertion.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.exoplayer.ExoPlayerImpl;
import info.zalvirex.megatv.baseplayer.TestMainActivity;
import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment.PlayerState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class PlayerUiTest {
    TestMainActivity activity;
    PlayerBaseFragment fragment;

    @Before
    public void launch() throws Exception {
        Host.device();
        Host.server().answer("/public/h264_1080p_hp_4.1_10mbps_dts_unstyled_subs_monsters.mkv", "video/x-matroska", MkvStream.of(60));
        activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        fragment = (PlayerBaseFragment) activity.x_3.a.m.D(R.id.player_base_fragment);
        // Position greater than 0 is required as well as Started, so that seek arithmetic later
        // starts from real playback.
        assertTrue(Host.until(() -> fragment.playerState == PlayerState.Started && fragment.getCurrentPosition() > 0, 20000));
    }

    void key(int code) {
        Host.press(activity, code, 0);
        // The 300 ms idle is also counted in the control-hiding timings below.
        Host.idle(300);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    View surface() {
        return ((android.view.ViewGroup) view(R.id.surfaceContainer)).getChildAt(0);
    }

    @Test
    public void keysDriveTheNativeControls() throws Exception {
        ImageButton playPause = (ImageButton) view(R.id.playOrPause);
        int playingIcon = shadowOf(playPause.getDrawable()).getCreatedFromResId();
        // The first centre press pauses, moves focus to the seek bar and swaps the play/pause
        // icon's resource; the second press restores both.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(view(R.id.seekBar).hasFocus());
        assertEquals(PlayerState.Paused, fragment.playerState);
        assertNotEquals(playingIcon, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PlayerState.Started, fragment.playerState);
        assertEquals(playingIcon, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        int before = fragment.getCurrentPosition();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PlayerState.Started, fragment.playerState);
        // The step is a twentieth of the duration clamped to 5000..15000 ms: for 60000 ms, 60000 /
        // 20 = 3000 is raised to 5000; for 400000 ms, 20000 is cut to 15000.
        int step = Math.max(5000, Math.min(15000, fragment.duration / 20));
        // A right press then centre must move forward one step within 1800 ms and keep playing.
        assertTrue(before + " + " + step + " -> " + fragment.getCurrentPosition(), Math.abs(fragment.getCurrentPosition() - (before + step)) < 1800);

        // Only the layout params are checked here, not the measured size; each DOWN moves to the
        // next size, 1920x1440 and then 1920x1080.
        key(KeyEvent.KEYCODE_F10);
        assertEquals(1355, surface().getLayoutParams().width);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(java.util.List.of(1920, 1440), java.util.List.of(surface().getLayoutParams().width, surface().getLayoutParams().height));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(java.util.List.of(1920, 1080), java.util.List.of(surface().getLayoutParams().width, surface().getLayoutParams().height));
        key(KeyEvent.KEYCODE_BACK);
        // BACK closes the menu frame entirely (GONE).
        assertEquals(View.GONE, view(R.id.playerMenuFrame).getVisibility());

        key(KeyEvent.KEYCODE_F2);
        ListView subtitles = (ListView) view(R.id.subs_list);
        ListView audio = (ListView) view(R.id.audio_list);
        // The served file yields three subtitle entries and two audio entries.
        assertEquals(3, subtitles.getCount());
        assertEquals(2, audio.getCount());
        audio.performItemClick(audio.getChildAt(1), 1, 1);
        subtitles.performItemClick(subtitles.getChildAt(2), 2, 2);
        // The 2500 ms idle gives the track switch time to apply and a subtitle cue time to appear.
        Host.idle(2500);
        // The value read from the engine's audio format must be the language code of the second
        // audio entry.
        assertEquals("deu", ((ExoPlayerImpl) fragment.mediaPlayer).exoPlayer.audioFormat.k);
        assertTrue(((TextView) view(R.id.subtitles)).getText().toString().startsWith("Строка"));
        key(KeyEvent.KEYCODE_BACK);
        // Closing the track lists returns focus to the fragment's view.
        assertTrue(activity.findViewById(R.id.player_base_fragment).hasFocus());
    }

    @Test
    public void theControlsHideFiveSecondsAfterTheLastKey() {
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, view(R.id.playerControlButtons).getVisibility());
        Host.idle(4000);
        key(KeyEvent.KEYCODE_DPAD_UP);
        Host.idle(4000);
        assertEquals(View.VISIBLE, view(R.id.playerControlButtons).getVisibility());
        Host.idle(2000);
        assertNotEquals(View.VISIBLE, view(R.id.playerControlButtons).getVisibility());
    }
}

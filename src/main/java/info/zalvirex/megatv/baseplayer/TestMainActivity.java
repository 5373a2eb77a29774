/*
 * Sets up a test screen that hosts a PlayerBaseFragment from its layout. onCreate registers the
 * activity as the fragment's player listener and an OverlayHandler as its overlay listener, starts
 * playback of a fixed stream with a default scale type filled in, and sets a fixed title when the
 * title bar has a title view. The PlayerCallbacks methods either do nothing or write one debug log
 * line each.
 */
package info.zalvirex.megatv.baseplayer;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import e.g_2;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import info.zalvirex.smartbtv.R;

import java.util.HashMap;

import app.player.ui.OverlayListener;
import app.player.ui.PlaybackCallback;
import app.player.ui.PlayerCallbacks;
import app.player.ui.TitleBarHelper;

public class TestMainActivity extends g_2 implements PlayerCallbacks {
    /**
     * Scale type given to a playback request that arrives without one.
     */
    public static final int INITIAL_VALUE=0;

    /** The test activity's overlay in the player: Back and Escape released there go to the activity. */
    public static final class OverlayHandler implements OverlayListener {
        /**
         * The activity this handler belongs to; it is only stored here.
         */
        public final TestMainActivity activity;

        public OverlayHandler(TestMainActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_activity_main);

        Log.d("TestMainActivity", "getActionBar:"+D());

        // The result of D for the player_base_fragment id is cast without a check, so any other
        // type there throws ClassCastException.
        PlayerBaseFragment playerFragment = (PlayerBaseFragment) x_3.a.m.D(R.id.player_base_fragment);
        // From here the fragment's player callbacks reach the PlayerCallbacks methods below.
        playerFragment.playerListener = this;
        playerFragment.overlayListener = new OverlayHandler(this);

        PlayerBaseFragment.PlaybackRequest request = new PlayerBaseFragment.PlaybackRequest("http://iptv.example/public/h264_1080p_hp_4.1_10mbps_dts_unstyled_subs_monsters.mkv");
        // A request without a scale type gets INITIAL_VALUE, 0 (fit to the display).
        if (request.scaleType == null) {
            request.scaleType = INITIAL_VALUE;
        }
        // The request already carries a scale type when playSource receives it.
        playerFragment.playSource(request);

        Log.d("PlayerBaseFragment", "setContentTitle() called with title = [big_buck_bunny_480p_surround-fix.avi]");
        TitleBarHelper titleBar = playerFragment.menuHelper;
        // The title is set only when the menu helper has controls and a title view; otherwise it
        // is left unchanged.
        if (titleBar.controls != null) {
            TextView titleView = titleBar.title;
            if (titleView != null) {
                titleView.setText("big_buck_bunny_480p_surround-fix.avi");
            }
        }

        // The anonymous callback overrides nothing, so every method keeps the interface's default
        // behaviour.
        playerFragment.playbackCallback = new PlaybackCallback() {};


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning false tells the framework not to display the menu just inflated.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed with no action; every other item goes to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPlaybackStart() {

    }

    @Override
    public final void onPauseEvent() {
        Log.d(TestMainActivity.class.getName(), "onPauseEvent");
    }

    @Override
    public final void onPlaybackPause() {

    }

    @Override
    public final void onComplete() {
        Log.d(TestMainActivity.class.getName(), "onResumeEvent");
    }

    @Override
    public final void onError(int position, int duration, String url) {
        Log.d(TestMainActivity.class.getName(), "onErrorEvent");
    }

    @Override
    public final void onSeekTo(int position) {
        Log.d(TestMainActivity.class.getName(), "onUpdatePosition: " + position);
    }

    @Override
    public final void onPlayingChanged(boolean buffering) {
        Log.d(TestMainActivity.class.getName(), "onBuffering: " + buffering);
    }

    @Override
    public final void onFullscreenChanged(boolean isFullscreen) {
        Log.d(TestMainActivity.class.getName(), "onFinished");
    }

    @Override
    public final void onTimeChanged(int seconds) {

    }

    @Override
    public final void onTracksChanged(int selectResolution, int selectLanguage, HashMap subtitleMap) {
        Log.d(TestMainActivity.class.getName(), "onStarted");
    }
}

/*
 * Player listener for one ExoPlayerImpl whose only working callback is b, the video size change.
 * Every call logs the width, height, unapplied rotation and pixel ratio. The first known size is
 * stored on the player along with the pixel ratio, then passed to the player's media change
 * listener. Every other callback ignores its event.
 */
package app.exoplayer;

import android.util.Log;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

import java.util.List;

import n3.f1_2;
import n3.g1_2;
import n3.n0_2;
import n3.o0_2;
import n3.t1_2;

public final class VideoSizeChangeListener implements g1_2.b_2 {

    public final ExoPlayerImpl player;

    public VideoSizeChangeListener(ExoPlayerImpl player) {
        this.player = player;
    }

    /**
     * Like the other empty overrides here, this one ignores its event.
     */
    @Override
    public final void E(int reason) {

    }

    @Override
    public final void K(boolean isLoading) {}

    @Override
    public final void J(n3.m_2 deviceInfo) {}

    @Override
    public final void X(f1_2 parameters) {

    }

    @Override
    public final void M(int state, boolean flag) {

    }

    @Override
    public final void I(o0_2 metadata) {

    }

    @Override
    public final void T(int state) {

    }

    @Override
    public final void i0(g1_2.a_2 commands) {

    }

    @Override
    public final void O(int reason, boolean playWhenReady) {

    }

    @Override
    public final void d0(int width, int height) {

    }

    @Override
    public final void m0(int volume, boolean muted) {
    }

    @Override
    public final void Q(float volume) {

    }

    @Override
    public final void n0(boolean isPlaying) {

    }

    @Override
    public final void f0(int reason, g1_2.c_2 oldPosition, g1_2.c_2 newPosition) {

    }

    @Override
    public final void G() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void c(boolean enabled) {
    }

    @Override
    public final void l0(t1_2 tracks) {
    }

    @Override
    public final void W(n0_2 mediaItem, int reason) {

    }

    @Override
    public final void k(j4.a_2 metadata) {
    }

    @Override
    public final void v(b5.c_2 cues) {
    }

    @Override
    public final void L(List cues) {
    }

    @Override
    public final void S(n3.n_2 error) {
    }

    @Override
    public final void N(n3.n_2 error) {
    }

    @Override
    public final void x(int repeatMode) {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void l() {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void b(p5.q_2 videoSize) {

        int width = videoSize.width;
        int height = videoSize.height;
        // The rotation is only logged; it is neither stored nor passed on.
        int unappliedRotationDegrees = videoSize.unappliedRotationDegrees;
        float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        Log.d("ExoPlayerImpl", "onVideoSizeChanged() called with: width = [" + width + "], height = [" + height + "], unappliedRotationDegrees = [" + unappliedRotationDegrees + "], pixelWidthHeightRatio = [" + pixelWidthHeightRatio + "]");

        ExoPlayerImpl player = this.player;
        playback.OnMediaChangeListener playerListener = player.mediaChangeListener;

        // Only the first known size is reported.
        if (playerListener != null && (this.player.currentVideoWidth == 0 || this.player.currentVideoHeight == 0)) {
            this.player.currentVideoWidth = videoSize.width;
            this.player.currentVideoHeight = height;
            // The listener must be a PlayerBaseFragment for the cast below. It receives the stored
            // width and the new height.
            this.player.pixelAspectRatio = pixelWidthHeightRatio;
            ((PlayerBaseFragment) playerListener).onVideoSizeChanged(this.player.currentVideoWidth, height);
        }
    }
}

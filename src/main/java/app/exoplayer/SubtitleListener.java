/*
 * Player listener for one ExoPlayerImpl whose only working callback is v, the cue update. It joins
 * the text of the cues in list order and passes the result to the player's seek listener through
 * onTimedText. Every other callback ignores its event.
 */
package app.exoplayer;

import android.text.TextUtils;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

import java.util.List;

import n3.f1_2;
import n3.g1_2;
import n3.n0_2;
import n3.o0_2;
import n3.t1_2;

public final class SubtitleListener implements g1_2.b_2 {

    public final ExoPlayerImpl player;

    public SubtitleListener(ExoPlayerImpl player) {
        this.player = player;
    }

    /**
     * This override, like every other empty one here, leaves its event unhandled.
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
    public final void b(p5.q_2 videoSize) {
    }

    @Override
    public final void v(b5.c_2 cues) {
        // With no seek listener set, cue updates are dropped without being read.
        if (this.player.seekListener != null) {
            // Concatenates the text of all cues into one string.
            StringBuilder subs = new StringBuilder();
            // Walks cues.cues from index 0, keeping list order.
            z6.a_2 iterator = cues.cues.listIterator(0);

            while (iterator.hasNext()) {
                b5.Cue textCue = (b5.Cue) iterator.next();
                // A cue whose text is null or empty adds nothing.
                if (!TextUtils.isEmpty(textCue.text)) {
                    // No separator is added: cues Hello and World yield HelloWorld.
                    subs.append(textCue.text);
                }
            }

            // The listener is cast to PlayerBaseFragment, so any other implementation throws
            // ClassCastException here. An update in which no cue has text sends an empty string.
            playback.OnSeekListener seekListener = this.player.seekListener;
            ((PlayerBaseFragment) seekListener).onTimedText(subs.toString());
        }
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
}

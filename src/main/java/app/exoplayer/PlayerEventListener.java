/*
 * onPrepared carries the player and the host string; onStopped carries nothing.
 */
package app.exoplayer;

import n3.a0_2;

/** Told when the player prepares a source from a host, and when it stops. */
public interface PlayerEventListener {
    void onPrepared(a0_2 player, String host);

    void onStopped();
}

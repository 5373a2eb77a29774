package app.player.ui;

/** A host's overlay that gets first look at the player's keys. */
public interface OverlayListener {
}

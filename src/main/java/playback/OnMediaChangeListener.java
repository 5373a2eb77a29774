package playback;

/** Marker for the player listener role that the player hands events to. */
public interface OnMediaChangeListener {
}

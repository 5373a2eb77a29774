// Stand-in for ExoPlayer's lambda n3.t_2: the event that tells a listener the new volume.
package n3;

public final class t_2 implements o5.ListenerSet.Event {
    final float volume;

    public t_2(float volume) {
        this.volume = volume;
    }

    @Override
    public void invoke(g1_2.b_2 listener) {
        listener.Q(volume);
    }
}

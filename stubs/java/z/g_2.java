// Stand-in for ExoPlayer's lambda z.g_2; case 3 applies an internal playback info update on the
// application thread.
package z;

public final class g_2 implements Runnable {
    final Object target;
    final int kind;
    final Object argument;

    public g_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        ((n3.a0_2) target).handlePlaybackInfo((n3.f0_2.d) argument);
    }
}

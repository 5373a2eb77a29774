package androidx.fragment.app;

/** String helpers R8 outlined from the app's code. */
public final class t0_2 {
    public static String h(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    /** The name of a player backend kind; 2 is the ExoPlayer backend. */
    public static String q(int backend) {
        return backend == 2 ? "EXO_PLAYER" : String.valueOf(backend);
    }

    /** The label of a transport test mode. */
    public static String n(int mode) {
        return "mode " + mode;
    }
}

package androidx.fragment.app;

/** String helpers R8 outlined from the app's code. */
public final class s0_2 {
    public static StringBuilder e(String text) {
        return new StringBuilder(text);
    }

    public static String b(String text, int value) {
        return text + value;
    }

    public static String d(String prefix, String text) {
        return prefix + text;
    }

    /** The name of a transport test target kind (1 DNS server, 2 host, 3 reference, 4 reference DNS). */
    public static String l(int kind) {
        switch (kind) {
            case 1: return "DNS_SERVER";
            case 2: return "HOST";
            case 3: return "REFERENCE";
            case 4: return "REFERENCE_DNS";
            default: return String.valueOf(kind);
        }
    }
}

// Stand-in for OkHttp's CipherSuite: the TLS suites the player can name.
package o9;

/**
 * Holds only thirteen suites and has no forJavaName lookup, unlike OkHttp's CipherSuite, which
 * defines many more.
 */
public final class g_2 {
    public final String javaName;

    g_2(String javaName) {
        this.javaName = javaName;
    }

    public static final g_2 e = new g_2("TLS_RSA_WITH_3DES_EDE_CBC_SHA");
    public static final g_2 f = new g_2("TLS_RSA_WITH_AES_128_CBC_SHA");
    public static final g_2 g = new g_2("TLS_RSA_WITH_AES_256_CBC_SHA");
    public static final g_2 h = new g_2("TLS_RSA_WITH_AES_128_GCM_SHA256");
    public static final g_2 i = new g_2("TLS_RSA_WITH_AES_256_GCM_SHA384");
    public static final g_2 j = new g_2("TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA");
    public static final g_2 k = new g_2("TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA");
    public static final g_2 l = new g_2("TLS_AES_128_GCM_SHA256");
    public static final g_2 m = new g_2("TLS_AES_256_GCM_SHA384");
    public static final g_2 n = new g_2("TLS_CHACHA20_POLY1305_SHA256");
    public static final g_2 o = new g_2("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256");
    public static final g_2 p = new g_2("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256");
    public static final g_2 q = new g_2("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384");

    @Override
    public String toString() {
        return javaName;
    }
}

// Stand-in for OkHttp's Protocol.
package o9;

/**
 * Has no get(String) parser, unlike OkHttp's Protocol.
 */
public enum v_2 {
    HTTP_1_0("http/1.0"), HTTP_1_1("http/1.1"), SPDY_3("spdy/3.1"), HTTP_2("h2"), H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"), QUIC("quic");

    final String name;

    v_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

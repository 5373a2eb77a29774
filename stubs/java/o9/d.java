// Stand-in for OkHttp's Call: d() is its request.
package o9;

public interface d {
    w d();

    a0_2 execute() throws java.io.IOException;

    void cancel();
}

// Stand-in for OkHttp's Interceptor.
package o9;

public interface r_2 {
    a0_2 a(app.net.http.RealInterceptorChain chain);
}

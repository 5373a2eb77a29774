// Stand-in for OkHttp's Interceptor (obfuscated as o9.r_2).
package o9;

public interface r_2 {
    a0_2 a(app.net.http.RealInterceptorChain chain);
}

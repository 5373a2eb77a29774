package http;

/** A response of the SDK's HTTP client: a the status (-1 when the request failed), body the bytes. */
public final class Response {
    public final int a;
    public final Object body;

    public Response(int status, byte[] body) {
        this.a = status;
        this.body = body;
    }
}

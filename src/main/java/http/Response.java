/*
 * An immutable pair of status and body.
 */
package http;

/** A response of the SDK's HTTP client: the status (-1 when the request failed), body the bytes. */
public final class Response {
    public final int status;
    /**
     * Typed Object although the constructor only takes byte[]. It is null only for a failed
     * request.
     */
    public final Object body;

    public Response(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }
}

/*
 * A checked exception that carries only a message; callers must catch or declare it.
 */
package errors;

/** A DNS query that could not be built or answered. */
public final class DnsException extends Exception {
    public DnsException(String message) {
        super(message);
    }
}

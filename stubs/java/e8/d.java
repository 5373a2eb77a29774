// Stand-in for RxJava's UndeliverableException: an error that had nowhere to go.
package e8;

public final class d extends IllegalStateException {
    public d(Throwable cause) {
        super("The exception could not be delivered to the consumer because it has already canceled/disposed the flow"
                + " or the exception has nowhere to go to begin with.", cause);
    }
}

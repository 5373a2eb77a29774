package h8;

import f8.Consumer;

/**
 * Stateless callbacks, each created once and shared by every caller.
 */
public final class a_2 {

    public static final EmptyRunnable a;
    public static final EmptyAction b;
    public static final EmptyConsumer c;
    public static final d d;

    static {
        a = new EmptyRunnable();
        b = new EmptyAction();
        c = new EmptyConsumer();
        d = new d();
    }

    // reports an error that reached no error handler
    public static final class d implements Consumer {

        @Override
        public final void accept(Object obj) {
            // A non-Throwable argument fails here with ClassCastException.
            Throwable t = (Throwable) obj;
            // The error is wrapped in e8.b_2 before being passed on.
            r8.a_2.b(new e8.b_2(t));
        }
    }

    /**
     * Ignores every value, including null.
     */
    public static final class EmptyConsumer implements Consumer<Object> {

        @Override
        public final void accept(Object obj) {
        }

        @Override
        public final String toString() {
            return "EmptyConsumer";
        }
    }

    public static final class EmptyAction implements f8.a_2 {

        @Override
        public final String toString() {
            return "EmptyAction";
        }
    }

    public static final class EmptyRunnable implements Runnable {

        @Override
        public final void run() {
        }

        @Override
        public final String toString() {
            return "EmptyRunnable";
        }
    }
}

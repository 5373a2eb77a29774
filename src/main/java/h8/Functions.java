/*
 * Holds four callbacks, three that do nothing and one that reports errors, each built once in a
 * static block so callers can share them instead of creating their own. Only EmptyConsumer,
 * EmptyAction and EmptyRunnable give toString names for debugging.
 */
package h8;

import f8.Consumer;

/**
 * Stateless callbacks, each created once and shared by every caller.
 */
public final class Functions {

    public static final EmptyRunnable EMPTY_RUNNABLE;
    public static final EmptyAction EMPTY_ACTION;
    public static final EmptyConsumer EMPTY_CONSUMER;
    public static final OnErrorMissingConsumer ON_ERROR_MISSING;

    static {
        // Runs once, when the class is first used, so every field is non-null before any caller
        // can read it.
        EMPTY_RUNNABLE = new EmptyRunnable();
        EMPTY_ACTION = new EmptyAction();
        EMPTY_CONSUMER = new EmptyConsumer();
        ON_ERROR_MISSING = new OnErrorMissingConsumer();
    }

    // reports an error that reached no error handler
    public static final class OnErrorMissingConsumer implements Consumer {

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

        /**
         * Accepts anything and keeps no state, so one instance serves all threads.
         */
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

        /**
         * Does nothing, so it can fill a place where a Runnable is required but no work is wanted.
         */
        @Override
        public final void run() {
        }

        @Override
        public final String toString() {
            return "EmptyRunnable";
        }
    }
}

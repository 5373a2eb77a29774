/*
 * A single shared function that prints a Throwable's stack trace and returns VoidResult; an
 * argument that is not a Throwable fails with ClassCastException.
 */
package app.update;

import app.util.functional.VoidResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrintStackTraceFunction extends Lambda<Object> implements Function1<Object, Object> {
    public static final PrintStackTraceFunction INSTANCE = new PrintStackTraceFunction();

    public PrintStackTraceFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object th) {
        ((Throwable) th).printStackTrace();
        return VoidResult.INSTANCE;
    }
}

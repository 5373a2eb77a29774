package app.update;

import app.util.functional.VoidResult;
import functions.SingleArgFunction;
import runtime.LambdaBase;

/**
 * Stateless single shared instance. It prints the throwable it is given and returns the void
 * result, for use as an error handler.
 */
public final class PrintStackTraceFunction extends LambdaBase implements SingleArgFunction {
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

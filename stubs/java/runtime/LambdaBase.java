// Stand-in for Kotlin's Lambda base class: a function object of the given arity.
package runtime;

public abstract class LambdaBase {
    public final int arity;

    protected LambdaBase(int arity) {
        this.arity = arity;
    }
}

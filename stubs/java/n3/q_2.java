// Stand-in for ExoPlayer's lambda n3.q_2; case 2 supplies the player's bandwidth meter.
package n3;

import java.util.function.Supplier;

public final class q_2 implements Supplier {
    final int kind;
    final Object target;

    public q_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        return target;
    }
}

// Stand-in for the Kotlin lambdas R8 put in v9.f_2: c_2 a block run for its effect, a() running it.
package v9;

import app.util.functional.VoidResult;

public final class f_2 {
    public static final class c_2 implements d9.a_2<VoidResult> {
        final Runnable block;

        public c_2(Runnable block) {
            this.block = block;
        }

        @Override
        public VoidResult a() {
            block.run();
            return VoidResult.INSTANCE;
        }
    }
}

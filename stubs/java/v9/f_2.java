// Stand-in for a Kotlin lambda class in v9.f_2: c_2 a block run for its effect, invoke() running it.
package v9;

import app.util.functional.VoidResult;

public final class f_2 {
    public static final class c_2 implements kotlin.jvm.functions.Function0<VoidResult> {
        final Runnable block;

        public c_2(Runnable block) {
            this.block = block;
        }

        @Override
        public VoidResult invoke() {
            block.run();
            return VoidResult.INSTANCE;
        }
    }
}

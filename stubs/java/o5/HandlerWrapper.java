// Stand-in for ExoPlayer's HandlerWrapper: i(what, obj) / l(what) make a message whose a() sends it,
// k(runnable) posts, a() drops everything pending.
package o5;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Looper looper, Handler.Callback callback) {
        handler = new Handler(looper, callback);
    }

    public final class Msg {
        final Message message;

        Msg(Message message) {
            this.message = message;
        }

        public void a() {
            message.sendToTarget();
        }
    }

    public Msg i(int what, Object obj) {
        return new Msg(handler.obtainMessage(what, obj));
    }

    public Msg l(int what) {
        return new Msg(handler.obtainMessage(what));
    }

    public boolean k(Runnable runnable) {
        return handler.post(runnable);
    }

    public void a() {
        handler.removeCallbacksAndMessages(null);
    }
}

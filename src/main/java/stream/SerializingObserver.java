package stream;

import b8.f_2;

import d8.b_2;

import p8.a_2;
import p8.c_2;

/**
 * Serializes the calls of onNext, onComplete and onError to the wrapped observer.
 *
 * Calls that arrive while another call is emitting are queued, and the emitting
 * thread drains the queue before it gives up emitting.
 *
 * @param <T> the value type to emit
 */
public final class SerializingObserver<T> implements f_2<T>, b_2 {
  /** The wrapped observer. */
  public final f_2<? super T> downstream;
  /** Indicate that an emitter is active. Guarded by this. */
  public boolean emitting;
  /** If notifications come faster than we can emit, they go into this list. Guarded by this. */
  public a_2<Object> queue;
  /**
   * Set in a() and used by b() and by the null check in e(); calling either before a() throws
   * NullPointerException.
   */
  public b_2 upstream;

  /**
   * Indicates no further onXXX method should be called.
   * The state is also implying that the queue should not receive
   * further events.
   */
  public volatile boolean done;

  /**
   * Construct a SerializingObserver by wrapping the given observer.
   * @param downstream the wrapped observer, not null (not verified)
   */
  public SerializingObserver(f_2<? super T> downstream) {
    this.downstream = downstream;
  }

  /** Receives the upstream disposable (onSubscribe). */
  @Override public void a(b_2 upstream) {
    // Only a subscription accepted by this check is stored, and downstream receives this wrapper
    // rather than upstream, so its disposal goes through b().
    if (g8.b_2.f(this.upstream, upstream)) {
      this.upstream = upstream;
      downstream.a(this);
    }
  }

  /** Receives the next value (onNext). */
  @Override public void e(T t) {
    // The unlocked read of the volatile flag skips work after termination; it is read again under
    // the lock because another thread may terminate in between.
    if (done) {
      return;
    }
    // A null value disposes upstream and becomes an error instead of reaching downstream.
    if (t == null) {
      upstream.b();
      onError(new NullPointerException(
          "onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
      return;
    }
    synchronized (this) {
      if (done) {
        return;
      }
      // Another thread is inside downstream; the value is queued and that thread delivers it in
      // drainQueue.
      if (emitting) {
        a_2<Object> queue = this.queue;
        if (queue == null) {
          queue = new a_2<>();
          this.queue = queue;
        }
        // append to the tail chunk, linking a new chunk when it is full
        int offset = queue.c;
        // Chunks hold five slots: four values, then the link to the next chunk in slot 4. For
        // example, the fifth queued value opens a second chunk at offset 0.
        if (offset == 4) {
          Object[] next = new Object[5];
          queue.b[4] = next;
          queue.b = next;
          offset = 0;
        }
        queue.b[offset] = t;
        queue.c = offset + 1;
        return;
      }
      emitting = true;
    }

    // Emitted outside the lock so downstream can take time or call back without blocking other
    // producers.
    downstream.e(t);

    drainQueue();
  }

  @Override public void onError(Throwable t) {
    if (done) {
      // An error after termination is not passed downstream; it goes to r8.a_2.b instead.
      r8.a_2.b(t);
    } else {
      boolean reportError = false;
      synchronized (this) {
        if (done) {
          reportError = true;
        } else {
          // done is set at once so later events are dropped; the error goes into the first slot of
          // the head chunk for the emitting thread to deliver.
          if (emitting) {
            done = true;
            a_2<Object> queue = this.queue;
            if (queue == null) {
              queue = new a_2<>();
              this.queue = queue;
            }
            queue.a[0] = new c_2.b_2(t);
            return;
          }
          done = true;
          emitting = true;
        }
      }
      if (reportError) {
        r8.a_2.b(t);
      } else {
        downstream.onError(t);
      }
    }
  }

  /** Receives the completion (onComplete). */
  @Override public void c() {
    if (done) {
      return;
    }
    synchronized (this) {
      if (done) {
        return;
      }
      // Completion is queued behind earlier values so it reaches downstream after them.
      if (emitting) {
        a_2<Object> queue = this.queue;
        if (queue == null) {
          queue = new a_2<>();
          this.queue = queue;
        }
        // append to the tail chunk, linking a new chunk when it is full
        c_2 complete = c_2.COMPLETE;
        int offset = queue.c;
        if (offset == 4) {
          Object[] next = new Object[5];
          queue.b[4] = next;
          queue.b = next;
          offset = 0;
        }
        queue.b[offset] = complete;
        queue.c = offset + 1;
        return;
      }
      done = true;
      emitting = true;
    }

    downstream.c();
  }

  /**
   * Drains the queue and emits events to the downstream observer
   * until the queue is empty or a terminal event was emitted.
   */
  public void drainQueue() {
    for (; ; ) {
      final a_2<Object> queue;

      // The whole queue is taken and cleared under the lock, then emitted unlocked; events queued
      // meanwhile form a new queue picked up on the next pass.
      synchronized (this) {
        queue = this.queue;

        if (queue == null) {
          // emitting is cleared in the same lock block that sees no queue, so a producer either
          // queues before this check or emits itself afterwards.
          emitting = false;
          return;
        }
        this.queue = null;
      }

      boolean stop = false;
      Object[] chunk = queue.a;
      chunks:
      while (chunk != null) {
        for (int index = 0; index < 4; index++) {
          Object o = chunk[index];
          // A null slot marks the end of the filled part of the tail chunk.
          if (o == null) {
            break;
          }
          if (o == c_2.COMPLETE) {
            downstream.c();
            stop = true;
            break chunks;
          } else if (o instanceof c_2.b_2) {
            downstream.onError(((c_2.b_2) o).i);
            stop = true;
            break chunks;
          } else if (o instanceof c_2.a_2) {
            c_2.a_2 notification = (c_2.a_2) o;
            downstream.a(null);
          } else {
            downstream.e((T) o);
          }
        }
        // the last slot links to the next chunk
        chunk = (Object[]) chunk[4];
      }
      // After a terminal event emitting stays true and the loop ends, so nothing more reaches
      // downstream.
      if (stop) {
        return;
      }
    }
  }

  /** Disposes the upstream. */
  @Override public void b() {
    upstream.b();
  }
}

/*
 * Static helpers that call a scheduler-producing Callable with a non-null result check, send an
 * error to the current thread's uncaught-exception handler, and reject a null Runnable.
 */
package app.async;

import b8.g_2;

import e8.d;

import java.util.concurrent.Callable;

import p8.b_2;

public final class SchedulerUtils {
	@SuppressWarnings("ConstantConditions")
	public static g_2 callScheduler (Callable<g_2> scheduler) {
		try {
			g_2 schedulerResult = scheduler.call();
			if (schedulerResult == null) {
				throw new NullPointerException("Scheduler Callable result can't be null");
			}
			return schedulerResult;
		} catch (Throwable t) {
			// Every failure, including the null-result exception thrown just above, is passed to
			// b_2.a, and whatever that returns is thrown.
			throw b_2.a(t);
		}
	}

	public static void reportUncaught (final Throwable error) {
		Throwable throwable = error;
		if (throwable == null) {
			throwable = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
		} else if (!(
			throwable instanceof e8.b_2 ||
			throwable instanceof IllegalStateException ||
			throwable instanceof NullPointerException ||
			throwable instanceof IllegalArgumentException ||
			throwable instanceof e8.a_2
		)) {
			// Null becomes a descriptive NullPointerException, and any throwable outside the five
			// listed types is wrapped in d before it is reported.
			throwable = new d(throwable);
		}

		throwable.printStackTrace();
		Thread t = Thread.currentThread();
		Thread.UncaughtExceptionHandler handler = t.getUncaughtExceptionHandler();
		// The error is printed first and then given to the current thread's handler rather than
		// thrown to the caller.
		handler.uncaughtException(t, throwable);
	}

	public static void checkRunnable (final Runnable run) {
		if (run == null) {
			throw new NullPointerException("run is null");
		}
	}
}

/*
 * Uncaught-exception handler wrapping a previous handler. Kind 0 holds back crashes that
 * CommonUtils5.isCausedByAdSdk flags: it counts and logs them to Crashlytics, reports the ones not
 * flagged as network errors through CrashReporter, and forwards only the rest. Other kinds pass
 * everything, with the wrapped handler, to com.chartboost.sdk.impl.b7.a.
 */
package unnamed;

import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashHandlerChain implements Thread.UncaughtExceptionHandler {
	public final byte kind;
	public final Thread.UncaughtExceptionHandler handler;

	public CrashHandlerChain(Thread.UncaughtExceptionHandler handler, byte kind) {
		this.kind = kind;
		this.handler = handler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		switch (this.kind) {
			case 0:
				boolean consumed = false;
				try {
					Looper lp = Looper.getMainLooper();
					Thread mainThread = lp.getThread();
					mainThread.getClass();
					// isMain goes to the check together with the exception.
					boolean isMain = thread == mainThread;
					e.getClass();
					boolean isCauseByAdSdk = CommonUtils5.isCausedByAdSdk(e, isMain);
					if (isCauseByAdSdk) {
						// retryCount is static and shared by all instances, so the third
						// suppression in a process logs "(#3 this process)".
						CommonUtils5.retryCount = CommonUtils5.retryCount + 1;
						FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
						final int currentRetryCount = CommonUtils5.retryCount;
						firebaseCrashlytics.log("AdCrashGuard: suppressed " + e.getClass().getName() + " on thread '" + thread.getName() + "' (#" + currentRetryCount + " this process)");
						boolean isNetworkError = CommonUtils5.isNetworkError(e);
						if (!isNetworkError) {
							CrashReporter.report(e);
						}
					}
					// consumed is set only after logging and reporting finish, so a throw anywhere
					// in the try leaves it false and the crash still reaches the wrapped handler.
					consumed = isCauseByAdSdk;
				} catch (Throwable th) {
				}
				Thread.UncaughtExceptionHandler thatHadler = this.handler;
				// If the exception wasn't consumed and there is no wrapped handler, it goes no
				// further.
				if (!consumed) {
					if (thatHadler != null) {
						thatHadler.uncaughtException(thread, e);
						break;
					}
				}
				break;
			default:
				com.chartboost.sdk.impl.b7.a(this.handler, thread, e);
				break;
		}
	}
}

package unnamed;

import kotlin.coroutines.Continuation;

/**
 * attach takes a Kotlin Continuation, while prepare takes a ContinuationFrame; both return Object.
 */
public interface PreloadController {
  Object attach(Continuation continuation);

  Object prepare(ContinuationFrame continuation);

  void release();

  void setCallback(ThrottledUpdate throttledUpdate);

  void setListener(DispatchSuspendLambda dispatchSuspendLambda);

  void setObserver(DelayedFlagSetter delayedFlagSetter);

  int getPriority();

  int getProgress();
}

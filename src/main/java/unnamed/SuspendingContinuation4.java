/*
 * Frame that resumes detectSdCard. invokeSuspend stores the incoming result, sets the top bit of
 * state, and calls detectSdCard again with this frame.
 */
package unnamed;

public final class SuspendingContinuation4 extends ContinuationFrame {
  public Object result;
  public int state;
  public final SdCardDetector owner;

  public SuspendingContinuation4(SdCardDetector sdCardDetector, ContinuationFrame continuation) {
    super(continuation);
    owner = sdCardDetector;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    return this.owner.detectSdCard(this);
  }
}

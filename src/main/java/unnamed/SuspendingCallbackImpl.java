/*
 * Frame that resumes the owner's consent request. invokeSuspend stores the incoming value, sets
 * the top bit of state, and calls that request again with two nulls and this frame.
 */
package unnamed;

public final class SuspendingCallbackImpl extends ContinuationFrame {
  public DeferredResult result;
  public Object value;
  public int state;
  public final AdsManager owner;

  public SuspendingCallbackImpl(AdsManager adsManager, ContinuationFrame continuation) {
    super(continuation);
    owner = adsManager;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    this.state |= Integer.MIN_VALUE;
    return this.owner.requestAdMobConsent(null, null, this);
  }
}

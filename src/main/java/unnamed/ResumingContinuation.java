/*
 * Frame that resumes the owner's remountSystem. invokeSuspend stores the incoming result, sets the
 * top bit of state, and calls remountSystem again with null and this frame, returning whatever it
 * returns.
 */
package unnamed;

public final class ResumingContinuation extends ContinuationFrame {
  public String tag;
  public String[] tags;
  public int flags;
  public int count;
  public Object result;
  public int state;
  public final RootShell owner;

  public ResumingContinuation(RootShell rootShell, ContinuationFrame continuation) {
    super(continuation);
    owner = rootShell;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    return this.owner.remountSystem(null, this);
  }
}

/*
 * Reports progress scaled to 90 percent through DiskImageOps with its flag, target and parent, so
 * an input of 1.0 is reported as 0.9.
 */
package unnamed;

public final class ScaledUpdater extends CommonUtils4 {
    public final boolean flag;
    public final LongCounter target;
    public final CommonUtils4 parent;

    public ScaledUpdater(boolean flag, LongCounter target, CommonUtils4 parent) {
        this.flag = flag;
        this.target = target;
        this.parent = parent;
    }

    @Override
    public final void setProgress(float f) {
        DiskImageOps.reportProgress(this.flag, this.target, this.parent, f * 0.9f);
    }
}

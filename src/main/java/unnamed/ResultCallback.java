package unnamed;

/**
 * Forwards the result to one of two xa0.a overloads. The constructor argument order decides which
 * overload is called.
 */
public final class ResultCallback implements yads.xd1 {
    public final byte id;
    public final yads.re source;
    public final long longValue;
    public final int intValue;

    /**
     * The (int, long) order sets id 0.
     */
    public ResultCallback(yads.re source, int i, long j) {
        this.id = 0;
        this.source = source;
        this.longValue = j;
        this.intValue = i;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.id) {
            case 0:
                long j = this.longValue;
                yads.xa0.a(this.source, this.intValue, j, (yads.te) obj);
                return;
            default:
                yads.xa0.a(this.source, this.longValue, this.intValue, (yads.te) obj);
                return;
        }
    }

    /**
     * The (long, int) order sets id 1, which passes the long before the int.
     */
    public ResultCallback(yads.re source, long j, int i) {
        this.id = 1;
        this.source = source;
        this.longValue = j;
        this.intValue = i;
    }
}

/*
 * Callback holding a continuation and an exception; when invoked it passes both, plus its argument
 * cast to te, to one of four static methods of xa0 picked by kind.
 */
package unnamed;

public final class ResultCallback2 implements yads.xd1 {
    public final yads.re continuation;
    public final Exception exception;

    @Override
    public final void invoke(Object path) {
        // An argument that is not a te throws ClassCastException in every branch.
        switch (kind) {
        case 0:
            yads.xa0.d(this.continuation, this.exception, (yads.te) path);
            break;
        case 1:
            yads.xa0.a(this.continuation, this.exception, (yads.te) path);
            break;
        case 2:
            yads.xa0.b(this.continuation, this.exception, (yads.te) path);
            break;
        default:
            yads.xa0.c(this.continuation, this.exception, (yads.te) path);
        }

    }

    public final byte kind;

    public ResultCallback2(yads.re continuation, Exception exception, byte kind) {
        this.kind = kind;
        this.continuation = continuation;
        this.exception = exception;
    }
}

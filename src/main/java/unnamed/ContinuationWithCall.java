/*
 * Records where a suspended measure call stopped. invokeSuspend stores the resumed result, marks
 * label, and re-enters BenchmarkRunner.measure with this object, so the call can continue from the
 * saved fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

// Holds the suspended state of BenchmarkRunner.measure.
public final class ContinuationWithCall extends Continuation2 {
    public int I$2;
    public Object result;
    public int label;
    public BenchmarkFragment L$0;
    public ByteSink L$1;
    public Function3 L$2;
    public Counter L$3;
    public Counter L$4;
    public ByteSink L$5;
    public int I$0;
    public int I$1;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit makes label negative, which marks this as a resumption rather than a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        // Only the continuation carries state on this path; the null and zero arguments hold none.
        return BenchmarkRunner.measure(null, null, 0, null, this);
    }

    public ContinuationWithCall(Continuation continuation) {
        super(continuation);
    }
}

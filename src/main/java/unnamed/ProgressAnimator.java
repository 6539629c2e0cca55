/*
 * Coroutine body that moves a BenchmarkFragment's copy progress to a point inside an integer
 * range. create copies the range, fraction and fragment into a new instance, and invoke runs that
 * instance at once with Unit.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProgressAnimator extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final BenchmarkFragment fragment;
    public final Pair range;
    public final double fraction;

    public ProgressAnimator(Pair pair, double fraction, BenchmarkFragment benchmarkFragment, Continuation continuation) {
        super(2, continuation);
        this.range = pair;
        this.fraction = fraction;
        this.fragment = benchmarkFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProgressAnimator(this.range, this.fraction, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProgressAnimator progressAnimator = (ProgressAnimator) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        progressAnimator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils4.throwIfFailed(obj);
        // The value is first + (int)((second - first) * fraction) out of a maximum of 100, with
        // fraction clamped to 0..1. For range (20, 60) and fraction 0.33 that gives 20 + (int)13.2
        // = 33, and a fraction of 1.7 gives 60.
        this.fragment.model.getCopyState().updateProgress(null, null, new Float((float) (((Number) this.range.getFirst()).intValue() + ((int) (((double) (((Number) this.range.getSecond()).intValue() - ((Number) this.range.getFirst()).intValue())) * kotlin.ranges.RangesKt.coerceIn(this.fraction, 0.0d, 1.0d))))), new Float(100.0f), null, null, null, null, this.fragment.stopCallback);
        return Unit.INSTANCE;
    }
}

/*
 * Kotlin function reference to JobSupport.registerSelectForOnJoin, held in one static instance.
 * invoke takes a job and a FlowRouter. If the job's state is no longer an IncompleteState, it sets
 * the router's result to Unit at once. Otherwise it retries tryStart until the result is
 * non-negative, registers a SelectJoinHandler with the job, and stores the returned handle in
 * router.cancelHandle.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class RegisterSelectFunction extends FunctionReferenceImpl implements Function3 {
    public static final RegisterSelectFunction REGISTER_SELECT_INSTANCE;

    static {
        // The arity and the JVM signature string are metadata for the reference; invoke does not
        // read them.
        RegisterSelectFunction functionReference = new RegisterSelectFunction(3, JobSupport.class, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
        REGISTER_SELECT_INSTANCE = functionReference;
    }


    public RegisterSelectFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        JobSupport job = (JobSupport) obj;
        FlowRouter router = (FlowRouter) obj2;
        Object state;
        Unit unit;
        do {
            state = job.currentState();
            boolean incomplete = state instanceof IncompleteState;
            unit = Unit.a;
            if (!incomplete) {
                // Job already finished: the select completes immediately
                router.result = unit;
                return unit;
            }
        } while (job.tryStart(state) < 0);
        // Runs only once tryStart has succeeded, so the handler is attached to a job whose state
        // was just confirmed incomplete.
        router.cancelHandle = BlockInflater.registerCancelHandler(job, true, new SelectJoinHandler(job, router));
        return unit;
    }
}

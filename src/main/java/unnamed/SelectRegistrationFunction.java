/*
 * Function reference to JobSupport.onAwaitInternalRegFunc that registers a select clause on a
 * job's completion. If the job is already complete, it stores the final state as the select
 * result, unwrapping it unless it is an ExceptionState. Otherwise it loops until tryRegister
 * accepts the current incomplete state, then installs a CancellableResumeHandler for the job and
 * the select through registerCancelHandler and keeps the returned handle on the select.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SelectRegistrationFunction extends FunctionReferenceImpl implements Function3 {
    /**
     * Single shared instance; the arity 3 matches the three arguments of invoke.
     */
    public static final SelectRegistrationFunction SELECT_REGISTRATION = new SelectRegistrationFunction(3, JobSupport.class, "onAwaitInternalRegFunc", "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    public SelectRegistrationFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        JobSupport job = (JobSupport) obj;
        FlowRouter select = (FlowRouter) obj2;
        do {
            Object state = job.getState$kotlinx_coroutines_core();
            if (!(state instanceof IncompleteState)) {
                select.result = !(state instanceof ExceptionState) ? IoUtil.unwrap(state) : state;
                return Unit.INSTANCE;
            }
            // Retry until the incomplete state is registered.
            if (job.tryRegister(state) >= 0) {
                break;
            }
        } while (true);
        select.cancelHandle = BlockInflater.registerCancelHandler(job, true, new CancellableResumeHandler(job, select));
        return Unit.INSTANCE;
    }
}

/*
 * Suspend lambda that runs a plain Function0 block and returns Unit, in three variants chosen by a
 * byte. create copies the lambda onto a new continuation, keeping the block and variant. invoke
 * makes such a copy and starts it, and invokeSuspend does the work.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SuspendBlock extends ArityLambda2 implements Function1 {
    public final byte variant;
    public final Function0 block;

    public SuspendBlock(Function0 function0, Continuation continuation, byte variant) {
        super(1, continuation);
        this.variant = variant;
        this.block = function0;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new SuspendBlock(this.block, continuation, (byte) 0);
            case 1:
                return new SuspendBlock(this.block, continuation, (byte) 1);
            default:
                return new SuspendBlock(this.block, continuation, (byte) 2);

        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // All three branches behave the same: bind to the given continuation, then start
                // with Unit as the value.
                return ((SuspendBlock) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SuspendBlock) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SuspendBlock) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0:
                CommonUtils4.throwIfFailed(obj);
                this.block.invoke();
                return Unit.INSTANCE;
            case 1:
                CommonUtils4.throwIfFailed(obj);
                Function0 function0 = this.block;
                // Only variant 1 tolerates a null block, and then it just returns Unit; variants 0
                // and 2 would throw a NullPointerException.
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            default:
                CommonUtils4.throwIfFailed(obj);
                this.block.invoke();
                return Unit.INSTANCE;
        }
    }

}

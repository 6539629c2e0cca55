/*
 * Function0 adapter that wraps one other Function0 and, on invoke, runs it in a way chosen by the
 * kind byte fixed at construction. Most kinds call the block, require a non-null Boolean result
 * and return it; a few pass the block to other helpers, tolerate a null block, or discard the
 * result and return Unit. The block is never replaced, so a null or non-Boolean block fails only
 * when invoke reaches a case that needs it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Handshake;

public final class PredicateInvoker implements Function0 {
    @Override
    public Object invoke() {
        Boolean result;
        Function0 block;
        // Kinds 0 to 9 and 15 to 28 share one path: the cast makes a block returning another type
        // throw ClassCastException, and getClass makes a null result throw NullPointerException
        // instead of being returned.
        switch (this.kind) {
            case 9:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 8:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 7:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 6:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 5:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 4:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 3:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 2:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 1:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 0:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 10:
                // Kind 10 passes the block itself to Handshake.a rather than invoking it here, and
                // returns what that gives.
                return Handshake.a(this.block);
            case 11:
                // Kinds 11 and 12 unbox and rebox the result, so a null Boolean throws
                // NullPointerException through booleanValue.
                return ((Boolean)this.block.invoke()).booleanValue();
            case 12:
                return ((Boolean)this.block.invoke()).booleanValue();
            case 13:
                // Kind 13 accepts a null block and answers false for it without calling anything.
                Function0 nullableBlock = this.block;
                if (nullableBlock != null) {
                    result = ((Boolean)nullableBlock.invoke()).booleanValue();
                    return result;
                }

                return false;
            case 14:
                // Kind 14 runs the block only for its side effect, skips it when null, and returns
                // Unit.INSTANCE in both cases.
                if (this.block != null) {
                    this.block.invoke();
                }
                return Unit.INSTANCE;
            case 15:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 16:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 17:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 18:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 19:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 20:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 21:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 22:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 23:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 24:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 25:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 26:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 27:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            case 28:
                block = this.block;
                result = (Boolean)block.invoke();
                result.getClass();
                return result;
            // Kinds 29 to 127 and every negative byte end here, passing the block to d.b.
            default:
                return com.inmobi.media.d.b(this.block);
        }

    }

    public final byte kind;
    /**
     * Kinds 13 and 14 check it for null; the other Boolean cases call it unconditionally.
     */
    public final Function0 block;

    public PredicateInvoker(Function0 block, byte kind) {
        this.kind = kind;
        this.block = block;
    }
}

/*
 * A sharing strategy that keeps a replay-expiration time in milliseconds and rejects negative
 * values at construction. It turns an input StateFlow into a command flow by passing it through
 * WhileSubscribedTransform. Equality and hashing depend only on that time. The string form
 * includes the time unless it equals Long.MAX_VALUE.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public final class WhileSubscribedStrategy implements SharingStrategy {
    public final long replayExpirationMillis;

    public WhileSubscribedStrategy(long replayExpirationMillis) {
        this.replayExpirationMillis = replayExpirationMillis;
        // Zero is accepted. A negative value goes to throwIllegalArgument with a message built
        // from the value and the text "cannot be negative".
        if (replayExpirationMillis < 0) {
            TypedDispatcher2.throwIllegalArgument(MiscUtils.concatLong(replayExpirationMillis, "replayExpiration(", " ms) cannot be negative"));
            throw null;
        }
    }

    @Override
    public final Flow command(StateFlow in) {
        // Builds the pipeline in order: a FlowSource feeding the input flow through the transform
        // with SUSPEND overflow, then a TransformFlow with a StartStateCoroutine, then
        // toStateFlow.
        WhileSubscribedTransform transform = new WhileSubscribedTransform(this, null);
        int argument = ChannelDefaults.capacity;
        OverflowStrategy overflow = OverflowStrategy.SUSPEND;
        int flags = -2;
        fa0 context = fa0.b;
        FlowSource s = new FlowSource(transform, in, context, flags, overflow);
        StartStateCoroutine startState = new StartStateCoroutine(2, null, (byte) 1);
        Flow collect = new TransformFlow(s, startState, (byte) 1);
        return CommonUtils4.toStateFlow(collect);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof WhileSubscribedStrategy)) {
            return false;
        }
        WhileSubscribedStrategy that = (WhileSubscribedStrategy) other;
        // Only replayExpirationMillis is compared, the same field hashCode uses, so equal
        // strategies hash alike.
        if (replayExpirationMillis != that.replayExpirationMillis) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode(0L) is 0, so the result is just Long.hashCode(replayExpirationMillis). For
        // example, 5000 hashes to 5000.
        return Long.hashCode(replayExpirationMillis) + Long.hashCode(0L) * 31;
    }

    @Override
    public final String toString() {
        t71 list = new t71(2);
        long replayExpiration = replayExpirationMillis;
        // Long.MAX_VALUE adds no entry. A value such as 5000 adds the entry
        // "replayExpiration=5000ms".
        if (replayExpiration < Long.MAX_VALUE) {
            list.add("replayExpiration=" + replayExpiration + "ms");
        }
        t71 build = ListFactory.build(list);
        int argument = 63;
        CharSequence notification = null;
        CharSequence s = null;
        CharSequence postfix = null;
        CharSequence truncated = null;
        String joined = ListUtils.joinToString(build, notification, s, postfix, truncated, argument);
        // The joined entries are wrapped in "SharingStarted.WhileSubscribed(" and a closing
        // parenthesis.
        return CommonUtils.appendCharSequence(new StringBuilder("SharingStarted.WhileSubscribed("), joined, ')');
    }
}

/*
 * Records the outcome of each batch in a shared BatchState and passes the batch on. On success it
 * clears the failure counter and collects the item keys into successKeys; on failure it bumps the
 * counter and collects them into failureKeys. Either way it posts at most one delayed flush
 * message on the scheduler's handler, 1003 for success and 1004 for failure, and then reports to
 * the scheduler. Last, it forwards to an optional delegate and, on success only, notifies the
 * observer. The state field is an Object cast at each use, so it must hold a BatchState before
 * onBatch is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class BufferedEventListener implements BatchListener {
    public Object state;
    public boolean flag;
    public Object delegate;

    @Override
    public void onBatch(ArrayList list, boolean success) {
        ((BatchState) this.state).lastSuccess = success;
        int size = list.size();
        BatchState state = (BatchState) this.state;
        boolean flag = this.flag;
        int i = 0;
        boolean overLimit;
        // overLimit is true when flag is set or when count is above limit. For example, count 11
        // with limit 10 gives true, and count 10 with limit 10 gives false unless flag is set.
        if (!flag && state.count <= ((BatchState) this.state).limit) {
            overLimit = false;
        } else {
            overLimit = true;
        }
        AtomicInteger counter = ((BatchState) this.state).failureCount;
        if (success) {
            // hadFailures is read before the reset on the next line. This tells the scheduler
            // whether this success ends a run of failures; reading it after the reset would always
            // give false.
            boolean hadFailures = counter.get() > 0;
            ((BatchState) this.state).failureCount.set(0);
            BatchState current = (BatchState) this.state;
            if (!list.isEmpty()) {
                // The key set is locked while the whole batch is added, so other code that
                // synchronizes on the same set never sees a half-added batch.
                synchronized (current.successKeys) {
                    for (; i < list.size(); i++) {
                        BatchItem item = (BatchItem) list.get(i);
                        current.successKeys.add(item.getKey());
                    }
                }
                BatchScheduler scheduler = current.scheduler;
                // The hasMessages check keeps one pending flush per state and message code, so
                // batches that arrive within the flush delay do not stack extra messages.
                if (!scheduler.handler.hasMessages(1003, current)) {
                    scheduler.handler.sendMessageDelayed(scheduler.handler.obtainMessage(1003, current), scheduler.config.getFlushDelay());
                }
            }
            BatchState latest = (BatchState) this.state;
            latest.scheduler.onBatchProcessed(latest, overLimit, true, hadFailures);
        } else {
            // A failure only increments the counter, and the scheduler is always told hadFailures
            // is false on this path.
            counter.getAndAdd(1);
            BatchState current = (BatchState) this.state;
            if (!list.isEmpty()) {
                synchronized (current.failureKeys) {
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        BatchItem item = (BatchItem) list.get(i2);
                        current.failureKeys.add(item.getKey());
                    }
                }
                BatchScheduler scheduler = current.scheduler;
                if (!scheduler.handler.hasMessages(1004, current)) {
                    scheduler.handler.sendMessageDelayed(scheduler.handler.obtainMessage(1004, current), scheduler.config.getFlushDelay());
                }
            }
            BatchState latest = (BatchState) this.state;
            latest.scheduler.onBatchProcessed(latest, overLimit, false, false);
        }
        // The delegate is called after all bookkeeping and scheduling, with the same list and
        // success flag.
        BatchListener delegate = (BatchListener) this.delegate;
        if (delegate != null) {
            delegate.onBatch(list, success);
        }
        // The observer hears only about successful batches, with event code 2 and the size read at
        // the start of the method.
        if (success) {
            BatchObserver observer = ((BatchState) this.state).observer;
            if (observer != null) {
                observer.onEvent(2, size);
            }
        }
    }

    public BufferedEventListener() {
        this.state = ia0.b;
    }

    public List getDisplayList() {
        return CollectionUtils.sortedWith((Iterable) (List) this.state, new SortComparator((byte) 1));
    }

    public BufferedEventListener(int _ignored) {}
}

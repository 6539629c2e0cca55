/*
 * Runnable ordered by priority that passes its request to RequestDispatcher.process with true.
 */
package unnamed;

public final class PrioritizedTask implements Comparable, Runnable {
    public final RequestDispatcher owner;
    public final AdEventType request;
    public final int priority;

    public PrioritizedTask(RequestDispatcher owner, int priority, AdEventType request) {
        super();
        this.owner = owner;
        this.request = request;
        this.priority = priority;
    }

    @Override
    public final int compareTo(Object other) {
        // Reversed order: given priorities 5 and 2, the task with 5 compares lower (2 - 5 = -3),
        // so higher priorities sort first.
        return ((PrioritizedTask)other).priority - this.priority;
    }

    @Override
    public final void run() {
        AdEventType request = this.request;
        this.owner.process(request, true);
    }
}

/*
 * A final subclass of TaskQueueBase that adds no members of its own.
 */
package unnamed;

public final class EmptyBase extends TaskQueueBase {
}

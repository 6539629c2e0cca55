/*
 * Emits the owner of each JobParentHandle reachable from the current state, whether that state is
 * the handle itself or a node of an incomplete state's list.
 */
package unnamed

private suspend fun Deferred2.chainCollect(collector: Emitter) {
    when (val state = currentState()) {
        is JobParentHandle -> collector.emit(state.owner)

        is IncompleteState -> {
            var remainingJob = state.nodeList()
            if (remainingJob != null) {
                var currentNode = remainingJob.next() as ListNode
                // The list is circular, so the walk stops back at its head, which is never
                // emitted; a null list emits nothing.
                while (currentNode != remainingJob) {
                    when (currentNode) {
                        is JobParentHandle -> collector.emit(currentNode.owner)
                    }
                    currentNode = currentNode.nextNode()
                }
            }
        }
    }
}

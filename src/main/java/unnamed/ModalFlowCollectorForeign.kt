package unnamed

// Foreign cases of ModalFlowCollector, moved out (kotlinx.coroutines flow operators: catch, drop,
// a start-once emitter; nothing in the app creates ModalFlowCollector with modes 1-3). Stays out of
// the build.
class ModalFlowCollectorForeign(val state: Any, val target: Any, val mode: Byte) {

    suspend fun emitStartOnce(i: Int) {
        if (i > 0) {
            val flag = state as Ref.BooleanRef
            // START is emitted at most once, on the first positive value; zero and negative values
            // are ignored.
            if (!flag.element) {
                flag.element = true
                (target as FlowCollector<Any?>).emit(LifecycleState.START)
            }
        }
    }

    suspend fun emit(value: Any?) {
        when (mode.toInt()) {
            1 -> {
                try {
                    (state as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (target as Ref.ObjectRef<Throwable>).element = e
                    // The failure is stored in target before being rethrown, so the caller can
                    // read it after collection ends.
                    throw e
                }
            }
            2 -> {
                val counter = state as Counter
                // The first value is dropped: count goes from 0 to 1, and every later value is
                // forwarded.
                if (counter.count >= 1) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    counter.count = counter.count + 1
                }
            }
            else -> emitStartOnce((value as Number).toInt())
        }
    }
}

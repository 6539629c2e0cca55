/*
 * A Flow whose collect branches on the state byte: 0 hands a wrapped collector to the upstream
 * source, 1 emits each list element in order, and any other value emits source once.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListFlow<T>(
  val source: Any,
  val state: Byte
) : Flow<T> {

  /**
   * Tagging the list with FROM_LIST makes collect iterate it rather than emit it whole.
   */
  constructor(list: List<*>) : this(list, FROM_LIST)

  override suspend fun collect(collector: FlowCollector<T>) {
    when (state) {
      UPSTREAM_FLOW -> (source as State<T>).collect(DelegatingCollector(collector, 2))

      // An empty list emits nothing, so collection completes at once.
      FROM_LIST -> for (item in source as List<T>)
        collector.emit(item)

      else -> collector.emit(source as T)
    }
  }

  companion object {
    const val UPSTREAM_FLOW: Byte = 0
    const val FROM_LIST: Byte = 1
    const val FROM_OBJECT: Byte = 2
  }

}

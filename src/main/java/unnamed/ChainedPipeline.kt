/*
 * Runs a list of suspending steps over one shared value, calling each step on this pipeline so a
 * step can call process to replace the value and carry on with the later steps. index names the
 * next step to run and -1 marks a finished run; invokeWith resets it to 0.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Runs a list of suspending steps in order over a shared value; each step
 * may replace the value before the next one runs.
 */
internal class ChainedPipeline(
    context: Any,
    private val items: List<suspend ChainedPipeline.(Any) -> Unit>,
    initialValue: Any,
    override val coroutineContext: CoroutineContext
) : ScopeHandler(context) {
    private var index: Int = 0
    private var value: Any = initialValue

    override suspend fun invokeWith(value: Any): Any? {
        index = 0
        value.also { newValue ->
            this.value = newValue
        }
        return awaitResult()
    }

    override fun getState(): Any? = value

    override suspend fun process(value: Any): Any {
        this.value = value

        if (index < 0) return value
        if (index >= items.size) {
            index = -1
            return value
        }

        return runNext()
    }

    private suspend fun runNext(): Any {
        while (true) {
            // A step that called process may already have run every later step and set -1, so the
            // loop stops here instead of running steps twice.
            if (index == -1) return value
            if (index < items.size) {
                val current = items[index]
                index++
                current.invoke(this, value)
            } else {
                index = -1
            }
        }
    }

    override suspend fun awaitResult(): Any {
        if (index < 0) return value
        if (index >= items.size) {
            index = -1
            return value
        }

        return runNext()
    }
}

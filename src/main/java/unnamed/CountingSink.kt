/*
 * Wraps a ByteSource2 and pulls the delegate's buffered bytes into its own ByteReader on every
 * access. It also counts how many bytes readers have taken out of that local buffer.
 */
package unnamed

class CountingSink(val delegate: ByteSource2) : ByteSource2 {
    var lastCount = 0L
    var accumulated = 0L
    val buffer = ByteReader()

    override fun cancel(e: Throwable) {
        this.delegate.cancel(e)
        return
    }

    override fun getError(): Throwable? {
        return this.delegate.getError()
    }

    fun sync() {
        updateCounters()
        val delegateBuffer = this.delegate.getBuffer()
        val drained = this.buffer.transferFrom(delegateBuffer)
        this.lastCount += drained
    }

    /**
     * Adds the bytes consumed since the last sync to accumulated. For example, lastCount 100 with
     * a buffer size of 40 adds 60. lastCount is then reset to 40, and the next transfer adds to
     * it.
     */
    fun updateCounters() {
        this.accumulated = this.accumulated + (this.lastCount - this.buffer.size)
        this.lastCount = this.buffer.size
    }

    override fun getBuffer(): ByteReader {
        sync()
        return this.buffer
    }

    override suspend fun awaitAvailable(i: Int): Boolean {
        sync()
        if(this.buffer.size >= i.toLong()) {
            return true
        }else {
            val delegateResult = this.delegate.awaitAvailable((i - this.buffer.size).toInt())
            if(delegateResult) {
                sync()
                return true
            }else {
                return false
            }
        }
    }

    override fun isExhausted(): Boolean {
        return this.buffer.exhausted() && this.delegate.isExhausted()
    }

}

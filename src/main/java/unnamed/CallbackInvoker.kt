/*
 * Calls the owner's dialogListener with null when one is set.
 */
package unnamed

class CallbackInvoker(private val owner: PartitionDialog) {
    suspend fun invokeCallback() {
        val callback = owner.dialogListener
        if (callback != null) callback.invoke(null)
    }
}

/*
 * Turns progress events into updates of Ref values shared with its creator. Ordinal 2 shows a
 * progress dialog titled from prefix, stepInfo.name and stepName, whose callback is given
 * cancelled. Ordinals 4, 5 and 6 set done: 4 also sets failed, 5 and 6 store the message, and 5
 * also increments count. Other ordinals do nothing.
 */
package unnamed

import kotlin.jvm.internal.Ref

class StatusLogAction(
    private val controller: ActivityController,
    private val prefix: String,
    private val stepInfo: ProgressInfo,
    private val stepName: String,
    private val failed: Ref.BooleanRef,
    private val done: Ref.BooleanRef,
    private val lastMessage: Ref.ObjectRef<String?>,
    private val count: Counter,
    private val cancelled: Ref.BooleanRef
) : Function1<EventData, Unit> {
    override fun invoke(evt: EventData) {
        val type = evt.type
        val msg = evt.message

        // Branches follow the declaration order of the event type's constants, so reordering those
        // constants changes which branch runs.
        when (type.ordinal) {
            2 -> {
                controller.activity.progressDialog().show(
                    tag = null,
                    title = "$prefix: ${stepInfo.name} -> $stepName",
                    negativeButton = evt.text,
                    negativeButtonRadius = 100.0f,
                    isIndeterminate = evt.indeterminate,
                    callback = ProgressCallback(cancelled, null, 7)
                )
            }
            4 -> {
                // A failure leaves lastMessage unchanged, so it keeps whatever an earlier event
                // stored.
                failed.element = true
                done.element = true
            }
            5 -> {
                lastMessage.element = msg
                count.value++
                done.element = true
            }
            6 -> {
                lastMessage.element = msg
                done.element = true
            }
        }
    }
}

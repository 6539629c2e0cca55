package unnamed

import kotlin.coroutines.Continuation

// The partition manager's button actions (PartitionActionListener): each runs when its dialog is
// answered and queues one change on the fragment; nothing is written before apply.

/** Remove confirmed (action 2): row [index] becomes unallocated space. */
class RemovePartitionAction(
    private val fragment: PartitionManagerFragment,
    private val index: Int,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = fragment.addRemoveAction(index)
}

/** Rename answered (action 3): the text typed for row [index]; [oldName] is what the dialog showed. */
class RenamePartitionAction(
    private val oldName: String,
    private val fragment: PartitionManagerFragment,
    private val index: Int,
    completion: Continuation<*>?,
) : suspend (String) -> Unit {
    override suspend fun invoke(newName: String) = fragment.processPartitionText(index, newName)
}

/** Wipe confirmed (action 4): row [index], or the whole disk when it is one unallocated row. */
class WipePartitionAction(
    private val fragment: PartitionManagerFragment,
    private val index: Int,
    private val wholeDisk: Boolean,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = fragment.addWipeAction(index, wholeDisk)
}

/** Convert confirmed (the default action): the table becomes [target]. */
class ConvertTableAction(
    private val fragment: PartitionManagerFragment,
    private val target: PartitionStyle,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend () -> Unit {
    override suspend fun invoke() = fragment.convertPartitionTable(target)
}

/**
 * A choice made for row [index], handed to PartitionActionCoroutine: kind 0 the picked backup folder,
 * kind 1 the picked image to restore (Outcomes of the pickers), kind 2 the format dialog's choices.
 */
class PartitionIndexAction(
    private val fragment: PartitionManagerFragment,
    private val index: Int,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = PartitionActionCoroutine(fragment, index, kind).invoke(value)
}

/**
 * Apply answered (action 7): [cost] holds the tokens asked for (create and format changes, at most
 * 3). A charge that went through applies the changes; a failed apply gives the tokens back, and the
 * pending purchase record is cleared either way.
 */
class ApplyChangesAction(
    private val fragment: PartitionManagerFragment,
    private val cost: IntHolder,
    completion: Continuation<*>?,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(charged: Boolean) {
        if (charged && !fragment.applyPendingChanges()) PurchaseTokenManager.grantGuestTokens(cost.value)
        DialogHelper.prefs.edit().remove(PurchaseTokenManager.purchaseRecordKey).apply()
    }
}

/** A count that the apply confirmation and its action share. */
class IntHolder {
    @JvmField var value = 0
}

/** The apply confirmation: asks for [cost] tokens (none when 0) with [message], then runs [onAnswer]. */
object ConfirmDialogs {
    @JvmStatic
    fun showApplyConfirmation(message: String, onAnswer: suspend (Boolean) -> Unit, cost: Int) {
        PurchaseTokenManager.launchInScope(message, onAnswer, cost)
    }
}

/** Kotlin's lateinit failure, under the name the partition manager's listener calls. */
object LateinitChecks {
    @JvmStatic
    fun throwUninitialized(name: String) = kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name)
}

/**
 * The partition manager's loading state changed (PartitionViewUpdater 0): the progress screen is
 * shown while changes are applied, and the rows are rebuilt when that ends.
 */
class LoadingChangedJob(
    private val fragment: PartitionManagerFragment,
    private val loading: Boolean,
    completion: Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        PartitionViewUpdater(fragment, 1).invoke(loading)
        if (!loading) fragment.updatePartitionViews()
    }
}

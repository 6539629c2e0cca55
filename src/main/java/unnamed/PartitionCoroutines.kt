/*
 * Suspend routines that run partition startup, partition reload, an import dialog, a write session
 * and a delayed ads-consent check, each choosing its path from a boolean flag. The reload and
 * import routines share a busy flag on their state objects: it is set before the work and cleared
 * in finally, so failures and cancellation still release it. Threads are switched explicitly:
 * partition reloads run on IO or Main, and completion callbacks run on Main under NonCancellable.
 */
package unnamed

import android.content.SharedPreferences
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Removes only PurchaseRecords.recordKey and commits it asynchronously through apply.
 */
private suspend fun clearPurchaseRecordKey(editor: SharedPreferences.Editor) {
    editor.remove(PurchaseRecords.recordKey)
    editor.apply()
}

internal suspend fun runPartitionStartup(
    pm: PartitionManagerFragment,
    counter: Counter,
    flag: Boolean
) {
    // A false flag skips the device check and the token grant and only clears the key.
    if (!flag) {
        clearPurchaseRecordKey(DialogHelper.prefs.edit())
        return
    }

    // A true result reloads partitions on Main and returns before the key is cleared; otherwise
    // guest tokens are granted from counter.value, then the key is removed.
    val needsImport = pm.checkDeviceAccess()
    if (needsImport) {
        withContext(Dispatchers.Main) {
            reloadOnMain(pm)
        }
        // The stored key is kept in this case
        return
    } else {
        PurchaseRecords.grantGuestTokens(counter.value)
    }

    clearPurchaseRecordKey(DialogHelper.prefs.edit())
}

internal suspend fun runPartitionReload(
    pm: PartitionManagerFragment,
    flag: Boolean
) {
    val state = pm.viewModel
    // Wait until no other operation holds the busy flag
    while (state.isBusy) {
        // Polls every 100 ms, so a waiting reload may start up to about 100 ms after the flag
        // drops.
        delay(100.milliseconds)
    }
    state.isBusy = true
    try {
        // A true flag reloads on IO; a false one resets both item sets to fresh ItemSets and
        // empties both change collections without reloading.
        if (flag) {
            withContext(Dispatchers.IO) {
                reloadInBackground(pm)
            }
        } else {
            state.selectedItems = ItemSet()
            state.markedItems = ItemSet()
            state.pendingChanges.clear()
            state.appliedChanges.clear()
        }
    } finally {
        // Runs on both branches and on failure, before the busy flag is released.
        pm.refreshViews()
        state.isBusy = false
    }
}

internal suspend fun runImportDialog(
    controller: ActivityController,
    flag: Boolean
) {
    val state = controller.state
    try {
        // prepare runs before isBusy is set; if it throws, the catch and finally still run.
        withContext(Dispatchers.IO) {
            controller.prepare()
        }
        state.isBusy = true
        // A true flag shows a progress dialog, delayed, only when a fragment manager is available,
        // then loads and shows data. A false flag reloads entries, clears results, passes the
        // current entries to any listener and disables btnFix.
        if (flag) {
            val dialog = state.progressDialog()
            dialog.updateProgress(
                DialogHelper.getString2(R.string.ps2_loading),
                DialogHelper.getString2(R.string.ps2_please_wait)
            )
            BaseFragment.getActivityFragmentManager()?.let {
                state.progressDialog().showDelayed(it, state.progressDialog()::class.java.name)
            }
            controller.loadData()
            controller.showData()
        } else {
            controller.loadEntries()
            state.results.clear()
            state.resultListener?.onResult(controller.currentEntries())
            controller.updateList()
            controller.btnFix.isEnabled = false
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine ends as cancelled; any other throwable is
        // printed, reported and swallowed.
        if (e is CancellationException) throw e
        e.printStackTrace()
        CrashReporter.report(e)
    } finally {
        state.isBusy = false
        if (flag) {
            // NonCancellable lets the dismissal suspend even when finally runs because of
            // cancellation.
            withContext(NonCancellable) {
                controller.dismissProgress()
            }
        }
    }
}

internal suspend fun runSessionTask(
    session: WriteSession,
    flag: Boolean
) {
    try {
        // onFinished runs once on Main: false before the original exception is rethrown, or true
        // after success.
        session.execute {
            session.process(flag)
        }
    } catch (e: Throwable) {
        withContext(NonCancellable + Dispatchers.Main) {
            session.onFinished(false)
        }
        throw e
    }
    withContext(NonCancellable + Dispatchers.Main) {
        session.onFinished(true)
    }
}

internal suspend fun runDelayedAdsCheck(
    flag: Boolean,
    onDone: (suspend () -> Unit)?
) {
    // If no main activity exists after the delay, the consent check is skipped but onDone still
    // runs.
    delay(200.milliseconds)
    val main = MyMainActivity.instance
    if (main != null) {
        val consented = CacheHolder.checkConsent(main, flag)
        // The consent dialog appears only when the flag is true and checkConsent returns false.
        if (flag && !consented) {
            AdsManager.showConsentDialog(main)
        }
    }
    onDone?.invoke()
}

/**
 * Both helpers make the same call; the caller's dispatcher decides the thread.
 */
private suspend fun reloadOnMain(pm: PartitionManagerFragment) {
    pm.reloadPartitions()
}

private suspend fun reloadInBackground(pm: PartitionManagerFragment) {
    pm.reloadPartitions()
}

/*
 * Reports export progress in one of two ways, chosen by the kind byte. Kind 0 casts its stored
 * arguments into a controller, a game entry and a cancel flag, then shows a progress dialog titled
 * with the entry. Any other kind builds a throttled callback over a shared last-update time and
 * last entry name, and passes the byte counts to it.
 */
package unnamed

import android.os.SystemClock
import com.torbera.commons.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private fun exportProgressBlock(
    lastUpdateTime: LongCounter,
    lastEntryName: Ref.ObjectRef<String?>,
    fragment: Ps3ToolsFragment,
): (Long, Long, String?) -> Unit = { written, total, entryName ->
    val percent = if (total > 0) {
        // For example, 50 written of a total of 200 gives 25; a zero or negative total gives 0
        // instead of being used as a divisor.
        written.toFloat() * 100f / total.toFloat()
    } else {
        0f
    }
    val now = SystemClock.elapsedRealtime()
    // Throttle UI updates unless progress completes or the entry changes.
    val shouldUpdate = now - lastUpdateTime.value >= 200L ||
        percent >= 100f ||
        !objectsEqual(entryName, lastEntryName.element) && now - lastUpdateTime.value >= 50L
    if (shouldUpdate) {
        // The time and name are stored before the launch, so the next call measures its gap from
        // this update even if the posted block has not run yet.
        lastUpdateTime.value = now
        lastEntryName.element = entryName
        CoroutineScope(Dispatchers.Main).launch {
            ProgressUpdateBlock(fragment, entryName, percent, null, 0).invoke(this)
        }
    }
}

class ExportProgressReporter(
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val kind: Byte,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0.toByte() -> {
                val percent = p1 as Float
                val total = p2 as Long?
                val title = p3 as String?
                val activityController = arg1 as ActivityController
                val tk = arg2 as GameEntry2
                val checkFlag = arg3 as Ref.BooleanRef
                val progressHost = activityController.host.progressDialog()
                val titleText = title ?: tk.name
                // The fraction p1 is scaled by 100 against a maximum of 100, so 0.25 shows as 25;
                // a null title falls back to the entry's name, and the shared cancel flag goes to
                // CancelWarningCoroutine.
                progressHost.show(
                    DialogHelper.getString2(R.string.ps2_please_wait),
                    DialogHelper.getFormattedString(R.string.ps2_exporting_file_named, titleText),
                    percent * 100f,
                    100f,
                    null,
                    null,
                    total,
                    CancelWarningCoroutine(checkFlag, null, 11),
                )
            }
            else -> exportProgressBlock(
                lastUpdateTime = arg1 as LongCounter,
                lastEntryName = arg2 as Ref.ObjectRef<String?>,
                fragment = arg3 as Ps3ToolsFragment,
            ).invoke(
                p1 as Long,
                p2 as Long,
                p3 as String?,
            )
        }
    }
}

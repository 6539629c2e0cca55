package unnamed

import com.torbera.commons.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

/** The partition holds neither FAT32 nor exFAT: the defragmenter has nothing it can work on. */
class NoDefragmenterNotice : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.defragmenter_warning),
            DialogHelper.getString2(R.string.defragmenter_unsupported_file_system),
            DialogHelper.getString2(R.string.defragmenter_ok),
        )
    }
}

/** The boot sector or the layout of the volume could not be read or is not one the engine handles. */
class AnalysisFailedNotice : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.defragmenter_error),
            DialogHelper.getString2(R.string.defragmenter_analysis_failed),
            DialogHelper.getString2(R.string.defragmenter_ok),
        )
    }
}

/**
 * The result of a run: stillFragmented files the passes could not make contiguous and givenUp files
 * that could not be moved at all; both zero is a plain success.
 */
class DefragmentResultAction(private val stillFragmented: Int, private val givenUp: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lines = ArrayList<String>()
        if (stillFragmented > 0) {
            lines.add(DialogHelper.getQuantityString(R.plurals.defragmenter_result_partial, stillFragmented, stillFragmented))
        }
        if (givenUp > 0) {
            lines.add(DialogHelper.getQuantityString(R.plurals.defragmenter_result_incomplete, givenUp, givenUp))
        }
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.defragmenter_completed),
            if (lines.isEmpty()) DialogHelper.getString2(R.string.defragmenter_completed_message) else lines.joinToString("\n"),
            DialogHelper.getString2(R.string.defragmenter_ok),
        )
    }
}

/** Runs between the engine's steps: once the run is marked finished (cancelled) it stops the engine. */
class CancellationDispatcher(private val finished: AtomicBoolean) : suspend () -> Unit {
    override suspend fun invoke() {
        if (finished.get()) throw DefragStoppedException()
    }
}

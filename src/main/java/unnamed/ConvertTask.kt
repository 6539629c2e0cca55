package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The convert button's job (ConvertClickListener): shows the screen's progress and runs ConvertGame.
 * A .cue source ([secondaryFile] = its .bin) goes in as the cue file with the bin as input.
 */
class ConvertTask(
    private val targetFormat: ConversionType,
    private val sourceFormat: ConversionType,
    private val sourceFile: DocumentFile,
    private val fragment: GameConverterFragment,
    private val sourceSize: Long,
    private val outputDir: DocumentFile,
    private val secondaryFile: DocumentFile?,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.conversionJob = scope.coroutineContext[kotlinx.coroutines.Job]
        GameConverterFragment.importController().loading.value = true
        ConvertGame(
            sourceFormat, targetFormat,
            if (secondaryFile != null) sourceFile else null, secondaryFile ?: sourceFile,
            outputDir, fragment, fragment.rbGapPlus.isChecked, fragment.rbGapMinus.isChecked
        )
    }
}

/*
 * Runs one disc-image conversion, chosen by the pair of source and target ConversionType values,
 * and then reports the outcome. ConvertGame first waits on ConversionGate and then takes the first
 * matching branch of the when. That branch builds a ProgressCallback tied to the fragment and
 * hands it, with the shared consumer and the input and output DocumentFiles, to a task object that
 * runs on Dispatchers.IO. A normal return leads to a follow-up step on Main. A failure other than
 * SilentFailure or cancellation is logged, sent to CrashReporter and passed to an error step, and
 * a BackgroundTask step for the fragment runs on Main in every case.
 */
package unnamed

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** withContext for the app's Java-written steps (the success and error dialogs, the CHD -> BIN/CUE lambda). */
@Suppress("UNCHECKED_CAST")
private suspend fun withContext(context: CoroutineContext, block: Continuation2): Any? =
    kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)

/**
 * Same bridge for SuspendLambdaBase objects; the cast is unchecked, so it only works if the object
 * can really be invoked as a suspend lambda with a CoroutineScope receiver.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun withContext(context: CoroutineContext, block: SuspendLambdaBase): Any? =
    kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)

// Runs the selected conversion on the IO dispatcher and reports the outcome on the main thread.
public suspend fun ConvertGame(
    sourceType: ConversionType,
    targetType: ConversionType,
    cueFile: DocumentFile?,
    inputFile: DocumentFile,
    outputDir: DocumentFile,
    fragment: GameConverterFragment,
    vcdFirstOption: Boolean,
    vcdSecondOption: Boolean
) {
    // The outer try exists so that the finally also covers the catch block: if logging, crash
    // reporting or the error step throws, the closing BackgroundTask step still runs.
    try {
        // Everything up to and including the follow-up step sits in this try, so a failure
        // anywhere in it goes to the catch, including the unsupported-pair IllegalStateException
        // from the else branch.
        try {
            // Suspends before any branch is chosen; if it throws, no task is built and control
            // goes straight to the catch.
            ConversionGate.awaitReady()
            when {
                // Branch order matters because the when takes the first true condition: BIN_CUE to
                // ISO is tested before the VCD-target branch, and the VCD-target branch is tested
                // before the two branches with a VCD source.
                sourceType == ConversionType.BIN_CUE && targetType == ConversionType.ISO -> {
                    // A separate cue file, when given, is the primary input and the bin file follows it.
                    val primaryFile = cueFile ?: inputFile
                    // Worked case: with cueFile set and inputFile a bin, primary is the cue and
                    // secondary the bin; with cueFile null, primary is inputFile and secondary is
                    // null.
                    val secondaryFile = if (cueFile != null) inputFile else null
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    // Suspends until the task finishes on the IO dispatcher, so the Main follow-up
                    // step never overlaps the conversion.
                    withContext(
                        Dispatchers.IO,
                        BinCueToIsoConverter(
                            ProgressCallback(fragment, 0.toByte()), consumer, primaryFile, outputDir,
                            secondaryFile, application, null
                        )
                    )
                }
                // Any source can be turned into a VCD.
                targetType == ConversionType.VCD -> {
                    // Any target of VCD lands here, including a VCD source with a VCD target,
                    // because this test comes before the VCD-source branches.
                    val primaryFile = cueFile ?: inputFile
                    val secondaryFile = if (cueFile != null) inputFile else null
                    // The two boolean options reach only this branch; every other pair ignores
                    // vcdFirstOption and vcdSecondOption.
                    val discTocBuilder = DiscTocBuilder(vcdFirstOption, vcdSecondOption)
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    // Argument order differs from the other tasks: the files come first and the
                    // ProgressCallback comes last.
                    withContext(
                        Dispatchers.IO,
                        GameConversionTask(
                            primaryFile, outputDir, secondaryFile, application, discTocBuilder, consumer,
                            ProgressCallback(fragment, 9.toByte()), null
                        )
                    )
                }
                // Reached only when the target is not VCD, since the branch above has already
                // taken every VCD target.
                sourceType == ConversionType.VCD && targetType == ConversionType.ISO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        IsoConverter(
                            ProgressCallback(fragment, 10.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                sourceType == ConversionType.VCD && targetType == ConversionType.BIN_CUE -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        VcdToBinCueExporter(
                            ProgressCallback(fragment, 11.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                // This branch and the five after it convert among ISO, ZSO and CSO; each uses a
                // single input file, so cueFile is ignored.
                sourceType == ConversionType.ISO && targetType == ConversionType.ZSO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        ZsoCompressCoroutine(
                            ProgressCallback(fragment, 12.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                sourceType == ConversionType.ZSO && targetType == ConversionType.ISO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        ZsoToIsoConverter(
                            ProgressCallback(fragment, 13.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                // Across the fourteen branches the ProgressCallback byte runs from 0 to 13, with a
                // different value in each branch.
                sourceType == ConversionType.ISO && targetType == ConversionType.CSO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        IsoToCsoConverter(
                            ProgressCallback(fragment, 1.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                sourceType == ConversionType.CSO && targetType == ConversionType.ISO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        CsoToIsoConverter(
                            ProgressCallback(fragment, 2.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                sourceType == ConversionType.ZSO && targetType == ConversionType.CSO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        ZsoToCsoConverter(
                            ProgressCallback(fragment, 3.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                sourceType == ConversionType.CSO && targetType == ConversionType.ZSO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        CsoToZsoConverter(
                            ProgressCallback(fragment, 4.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                // Unlike BinCueToIsoConverter, DiscToChdTask takes the secondary file before
                // outputDir, so swapping them would pass the wrong DocumentFiles.
                sourceType == ConversionType.BIN_CUE && targetType == ConversionType.CHD -> {
                    val application = AppUtils.requireApplication()
                    val primaryFile = cueFile ?: inputFile
                    val secondaryFile = if (cueFile != null) inputFile else null
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        DiscToChdTask(
                            ProgressCallback(fragment, 5.toByte()), consumer, primaryFile, secondaryFile,
                            outputDir, application, null
                        )
                    )
                }
                // The CHD branches pass inputFile alone; a cueFile picked for a CHD source is not
                // used.
                sourceType == ConversionType.CHD && targetType == ConversionType.BIN_CUE -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        ChdToBinConverter(
                            ProgressCallback(fragment, 6.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                sourceType == ConversionType.ISO && targetType == ConversionType.CHD -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        ImageConversionCoroutine(
                            ProgressCallback(fragment, 7.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                sourceType == ConversionType.CHD && targetType == ConversionType.ISO -> {
                    val application = AppUtils.requireApplication()
                    val consumer = GameConverterFragment.getConverterInstance().getConsumer()
                    withContext(
                        Dispatchers.IO,
                        ChdToIsoConverter(
                            ProgressCallback(fragment, 8.toByte()), consumer, inputFile, outputDir,
                            application, null
                        )
                    )
                }
                else -> throw IllegalStateException(
                    "Unsupported conversion: " + sourceType.label + " -> " + targetType.label
                )
            }
            // Reached only when the chosen task returns normally; an exception from any branch
            // skips this Main step.
            withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 25.toByte()))
        } catch (throwable: Throwable) {
            // Silent failures and cancellations are not reported to the user.
            if (throwable !is SilentFailure && throwable !is CancellationException) {
                // Logging and crash reporting run on the current context before the switch to Main
                // for the error step.
                Log.e("GameConverter", "Conversion failed", throwable)
                CrashReporter.report(throwable)
                // The throwable itself is handed to the error step.
                withContext(Dispatchers.Main, ErrorDialogCoroutine2(throwable, null, 1.toByte()))
            }
        }
    } finally {
        // NonCancellable lets this Main switch run even after the coroutine is cancelled, where a
        // plain withContext would throw at once and BackgroundTask would never run for the
        // fragment.
        withContext(NonCancellable + Dispatchers.Main, BackgroundTask(fragment, null, 16.toByte()))
    }
}

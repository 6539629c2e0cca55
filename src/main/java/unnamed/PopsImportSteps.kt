package unnamed

import com.torbera.commons.R
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The steps of the PS2 screen's VCD import (PopsVcdImportJob) and of its POPS set-up.

/** Where SuspendLambdaDispatch 0 found the POPS file: in /POPS of the drive, or only kept in the app. */
class ScanResult2(val name: String, val type: BackingType)

/** No POPS file on the drive nor in the app. */
object EmptyResult

/** The POPStarter launcher that is written beside each VCD as /POPS/XX.NAME.ELF (asset ps2/XX.POPS.ELF). */
object PopsAssets {
    @JvmStatic
    fun launcherElf(): ByteArray = AppUtils.requireApplication().assets.open("ps2/XX.POPS.ELF").use { it.readBytes() }
}

/** DocumentScanLambda 1: the VCD picked for import, checked, then copied under its name (or one typed when that is not valid). */
class IsoInstallCoroutine(private val controller: ActivityController, private val device: UriBlockDevice) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (VcdImportValidator(controller, device).validate()) {
            runCatching { device.close() }
            return
        }
        val name = device.fileName.orEmpty().substringAfterLast('/').substringBeforeLast('.')
        if (name.isEmpty() || name.length > 31 || DialogHelper.sanitizeFileName(name) != name) {
            withContext(Dispatchers.Main) { MultiTaskCoroutine(6, controller, device, name).run(Unit) }
        } else {
            PopsVcdImportJob(controller, name, device, Ref.BooleanRef())(scope)
        }
    }
}

/** The invalid-name alert's OK: the game's name is typed (31 characters at most) and the VCD imported under it. */
class InvalidNameAction(
    private val controller: ActivityController,
    private val device: UriBlockDevice,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val typed = Ref.ObjectRef<String?>()
        val submit: suspend (Any?) -> Unit = {
            MultiTaskCoroutine(4, it, Ref.BooleanRef(), typed).run(Unit)
            val newName = typed.element?.let(DialogHelper::sanitizeFileName)
            withContext(Dispatchers.IO) { if (newName.isNullOrEmpty()) runCatching { device.close() } else PopsVcdImportJob(controller, newName, device, Ref.BooleanRef())(this) }
        }
        val cancel: suspend () -> Unit = { runCatching { device.close() } }
        @Suppress("UNCHECKED_CAST")
        DialogHelper.showTextInputDialog(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_rename), DialogHelper.sanitizeFileName(name).take(31),
            DialogHelper.getString2(R.string.ps2_enter_new_name), 31, DialogHelper.getString2(R.string.ps2_ok), null, DialogHelper.getString2(R.string.ps2_cancel),
            submit as Function2<Any?, Any?, Any?>, cancel as Function1<Any?, Any?>, 0)
    }
}

/** Kind 9: the VCD is on the drive already. */
class NamedUiAction(private val name: String, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_error), "$name.VCD: " + DialogHelper.getString2(R.string.common_games_already_exist), DialogHelper.getString2(R.string.ps2_ok))
}

/** Kind 3: the copy's progress in the job's dialog, whose cancel (once confirmed) stops the copy. */
class ProgressUpdate(private val service: ActivityController, private val name: String, private val cancelled: Ref.BooleanRef, kind: Int) : (Float, Long?) -> Unit {
    override fun invoke(fraction: Float, speed: Long?) {
        service.viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_import_vcd_copying), name, fraction * 100f, 100f, speed = speed, onCancel = CancelWarningCoroutine(cancelled, 15))
    }
}

/** Kinds 1 and 2: the VCD is saved, then its launcher; the dialog names the file done. */
class ImportStepAction(private val service: ActivityController, private val name: String, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_import_vcd_copying), if (kind == 1) "$name.VCD" else "XX.$name.ELF", 100f, 100f)
    }
}

/** What a failed or cancelled import leaves: its .part, VCD and launcher are deleted and the index is put back. */
class CopyCoroutine(
    private val partPath: String,
    private val vcdPath: String,
    private val elfPath: String,
    private val backup: Ref.ObjectRef<Any?>,
    private val fs: FileSystemAccess,
    private val service: ActivityController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (path in listOf(partPath, vcdPath, elfPath)) runCatching { if (fs.exists(path)) fs.deleteEntry(path) }
        (backup.element as? ByteArray)?.let { runCatching { service.writeLauncher(fs, ActivityController.CONFIG_PATHS[0], it) } }
    }
}

/** What the import's summary tells: the POPS file on the drive, if any. */
class PopsSummary(val popsName: String?)

/** Kind 7: the summary, read from the drive. */
class SummaryLoader(private val fs: FileSystemAccess, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> PopsSummary {
    override suspend fun invoke(scope: CoroutineScope) = PopsSummary(PopsStorage.findExistingPopsName(fs))
}

/** Kind 6: the job is over, whichever way it ended. */
class FinishAction(private val service: ActivityController, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main) { service.viewModel.loading.value = false }
}

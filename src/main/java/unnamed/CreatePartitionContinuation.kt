/*
 * Handles a folder pick by creating "<name>.img" in that folder, growing it to the size held in
 * the counter, then formatting it with the given FAT type. A ProgressDialogFragment shows
 * progress, with its text moving from creating to formatting and FragmentProgressTask feeding it
 * during the format. Every failure path dismisses the dialog and shows an error alert. A failed
 * resize or a FAILED format result also closes the device and deletes the new image. On success
 * the user is asked whether to open the finished image.
 */
package unnamed

import android.webkit.MimeTypeMap

import androidx.documentfile.provider.DocumentFile

import com.torbera.commons.R
import com.torbera.usbtools.MainActivity

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Serves as a suspending callback that takes the picker's Outcome; the constructor parameters
 * supply the image name, host activity, target size and file-system type.
 */
class CreatePartitionContinuation(
    private val name: String,
    private val activity: MainActivity,
    private val counter: LongCounter,
    private val fatType: FatType
) : suspend (Outcome) -> Unit {
    /** The form MultiStepCoroutine (create image, kind 8) builds it in, as the folder picker's callback. */
    @Suppress("UNUSED_PARAMETER")
    constructor(name: String, activity: MainActivity, counter: LongCounter, fatType: FatType, completion: kotlin.coroutines.Continuation<*>?) :
        this(name, activity, counter, fatType)

    override suspend fun invoke(y: Outcome) = invokeSuspend(y)

    suspend fun invokeSuspend(y: Outcome) {
        // A failed pick or an empty payload skips all work and falls to the final else, which
        // shows the picker's own error message.
        if (y.status == ResultStatus.SUCCESS && y.payload != null) {
            val dialog = ProgressDialogFragment()
            // Any exception thrown below, including the rethrow after a failed format, lands in
            // the outer catch, which logs it and shows its message in an alert.
            try {
                val docFile = y.payload as DocumentFile
                // The picked document must be a folder that is both readable and writable; a plain
                // file, or one lacking either permission, only gets the cannot-open-directory
                // alert.
                if (!docFile.isFile && docFile.canWrite() && docFile.canRead()) {
                    // An existing image of the same name stops the process before the progress
                    // dialog appears, so no file is overwritten.
                    if (docFile.findFile("$name.img") != null) {
                        DialogHelper.showAlert(
                            DialogHelper.getString2(R.string.main_error),
                            DialogHelper.getString2(R.string.main_file_already_exist),
                            DialogHelper.getString2(R.string.main_ok)
                        )
                    } else {
                        dialog.updateProgress(
                            DialogHelper.getString2(R.string.main_please_wait),
                            DialogHelper.getString2(R.string.main_creating_partition)
                        )
                        dialog.show(activity.supportFragmentManager, null)
                        // The extension is taken from a throwaway path built from the image name;
                        // when the map has no type for it, the generic binary type is used.
                        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File("/$name.img").extension).takeIf { !it.isNullOrEmpty() } ?: "application/octet-stream"
                        val imgFile = docFile.createFile(mimeType, "$name.img")

                        if (imgFile != null) {
                            // Opening the created file as a device can throw; that case dismisses
                            // the dialog, shows the exception message and returns before any
                            // resize.
                            val device = try {
                                val app = requireApplication().applicationContext
                                Job2(app, imgFile.uri)
                            } catch (e: Throwable) {
                                dialog.dismissDelayed()
                                DialogHelper.showAlert(
                                    DialogHelper.getString2(R.string.main_error),
                                    DialogHelper.getString2(R.string.main_can_not_create_partition) + "\n" + e.message,
                                    DialogHelper.getString2(R.string.main_ok)
                                )
                                return
                            }
                            // Retry up to 5 times until the image reaches the required size
                            var attempts = 0
                            var valResolved = false
                            do {
                                attempts++
                                val required = counter.value
                                // Resizing runs on the IO dispatcher and returns the size the
                                // image actually reached, which the next line compares with the
                                // counter again. For example, a required 1,048,576 with a returned
                                // 1,000,000 fails the check and triggers another try, up to five
                                // tries in all.
                                val size = withContext(Dispatchers.IO) { device.resize(required) }
                                valResolved = size >= counter.value
                                if (valResolved) break
                            } while (attempts < 5)
                            // Preparing and formatting only go ahead once the image reached the
                            // required size.
                            if (!valResolved) {
                                // The device is closed before its file is deleted through a
                                // single-document handle built from the device's URI.
                                device.close()
                                DocumentFile.fromSingleUri(requireApplication().applicationContext, device.uri)?.delete()
                                dialog.dismissDelayed()
                                DialogHelper.showAlert(
                                    DialogHelper.getString2(R.string.main_error),
                                    DialogHelper.getString2(R.string.main_can_not_create_partition),
                                    DialogHelper.getString2(R.string.main_ok)
                                )
                                return
                            }
                            val formatResult = try {
                                // prepare must run before format; a throw from either one closes
                                // the device and is rethrown to the outer catch.
                                device.prepare()

                                dialog.updateProgress(
                                    DialogHelper.getString2(R.string.main_please_wait),
                                    DialogHelper.getString2(R.string.main_formatting)
                                )
                                DiskImageOps.format(
                                    requireApplication(),
                                    device,
                                    fatType,
                                    0,
                                    "system",
                                    false,
                                    null,
                                    FragmentProgressTask(dialog, 0.toByte())
                                )
                            } catch (e: Throwable) {
                                device.close()
                                throw e
                            }
                            // The dialog is dismissed whatever the format result, before the
                            // outcome alert is shown.
                            dialog.dismissDelayed()

                            // Any status other than FAILED counts as success. The device stays
                            // open until the user answers; one callback opens it and the other
                            // closes it.
                            if (formatResult.status != ResultStatus.FAILED) {
                                DialogHelper.showAlert(
                                    DialogHelper.getString2(R.string.main_success),
                                    DialogHelper.getString2(R.string.main_your_partition_is_ready_would_you_like_to_open_it),
                                    DialogHelper.getString2(R.string.main_ok),
                                    DialogHelper.getString2(R.string.main_cancel),
                                    { device.open() },
                                    { device.close() }
                                )
                            } else {
                                // A failed format removes the image just like a failed resize, and
                                // the alert adds the result's own error message.
                                device.close()
                                val ctx = requireApplication().applicationContext
                                DocumentFile.fromSingleUri(ctx, device.uri)?.delete()
                                val s1 = DialogHelper.getString2(R.string.main_can_not_create_partition)
                                val s2 = formatResult.getErrorMessage()
                                DialogHelper.showAlert(
                                    DialogHelper.getString2(R.string.main_error),
                                    "$s1\n$s2",
                                    DialogHelper.getString2(R.string.main_ok)
                                )
                            }
                        } else {
                            dialog.dismissDelayed()
                            DialogHelper.showAlert(
                                DialogHelper.getString2(R.string.main_error),
                                DialogHelper.getString2(R.string.main_can_not_create_partition) + "\nnull imgFile",
                                DialogHelper.getString2(R.string.main_ok)
                            )
                        }
                    }
                } else {
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.main_error),
                        DialogHelper.getString2(R.string.main_can_not_open_directory),
                        DialogHelper.getString2(R.string.main_ok)
                    )
                }
            } catch (e: Throwable) {
                StringUtils2.logError("Error creating partition: ", e.message, "MainActivity")
                dialog.dismissDelayed()
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.main_error),
                    StringUtils2.concat(DialogHelper.getString2(R.string.main_can_not_create_partition), "\n", e.message),
                    DialogHelper.getString2(R.string.main_ok)
                )
            }
        } else {
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.main_error),
                StringUtils2.concat(DialogHelper.getString2(R.string.main_can_not_open_directory), "\n", y.getErrorMessage()),
                DialogHelper.getString2(R.string.main_ok)
            )
        }
    }
}

/**
 * Lets each lookup above reach the application object through AppUtils instead of through the
 * activity.
 */
private fun requireApplication() = AppUtils.requireApplication()

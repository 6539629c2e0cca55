package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The split dialog's confirm: a file larger than the part size asks for the output folder of its
 * parts; any other file is closed with the "no split needed" notice.
 */
class PickDirSuspendLambda(
  val totalBytes: Long,
  val fragment: Ps3ToolsFragment,
  val sink: UriBlockDevice,
) : suspend (Long, Boolean) -> Unit {

  override suspend fun invoke(partSize: Long, placeInSubfolder: Boolean) {
    // Fewer bytes than totalBytes shows the directory picker; otherwise the sink is closed and
    // work moves to IO.
    if (totalBytes > partSize) {
      val onTimeout = CloseTask(sink, 0)
      val cancellable = DirectoryPickCallback(sink, fragment, partSize)
      Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_out_dir), onTimeout, cancellable)
    } else {
      sink.close()
      withContext(Dispatchers.IO, DeviceStatusCoroutine(2, null, 26).asScopeBlock())
    }
  }
}

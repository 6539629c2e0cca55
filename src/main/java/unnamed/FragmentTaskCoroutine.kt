/*
 * Builds a BackupCopyCoroutine from all arguments and returns the Outcome of its run() on the IO
 * dispatcher; the counters and flagRef pass through unchanged.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.torbera.commons.MyMainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

suspend fun FragmentTaskCoroutine(name: String, device: UriBlockDevice, fragment: Fragment, firstCounter: LongCounter, secondCounter: LongCounter, thirdCounter: LongCounter, flagRef: Ref.BooleanRef, activity: MyMainActivity): Outcome = withContext(kotlinx.coroutines.Dispatchers.IO) {
    BackupCopyCoroutine(name, device, fragment, firstCounter, secondCounter, thirdCounter, flagRef, activity).run()
}

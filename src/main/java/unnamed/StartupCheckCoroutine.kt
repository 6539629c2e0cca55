package unnamed

import androidx.fragment.app.Fragment
import com.torbera.commons.MyMainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartupCheckCoroutine(
    private val coordinator: DeviceReportSession,
    private val callbacks: TaskCallbacks,
    private val hostFragment: Fragment,
    private val stepOne: LongCounter,
    private val stepTwo: LongCounter,
    private val stepThree: LongCounter,
    private val cancelled: Ref.BooleanRef,
    private val stepFour: LongCounter,
    private val prefs: WipeFragment,
    private val activity: MyMainActivity
) {
    /**
     * Every field is handed to ImageConversionCoroutine on Dispatchers.IO, keeping the work off
     * the main thread. The cancelled BooleanRef is shared, so the caller sees flag changes.
     */
    suspend fun run() = withContext(
        Dispatchers.IO,
        ImageConversionCoroutine(
            coordinator, callbacks, hostFragment,
            stepOne, stepTwo, stepThree, cancelled,
            stepFour, prefs, activity,
            null
        )
    )
}

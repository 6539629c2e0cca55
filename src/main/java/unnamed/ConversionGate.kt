package unnamed

import com.torbera.commons.MyMainActivity
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/** What a conversion waits for before it starts: a main activity to show its dialogs on. */
object ConversionGate {
    suspend fun awaitReady() {
        while (MyMainActivity.instance == null) delay(100.milliseconds)
    }
}

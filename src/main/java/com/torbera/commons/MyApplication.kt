package com.torbera.commons

import android.app.Application
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The application object. instanceRef holds it from onCreate on (AppUtils.findApplication falls
 * back to the current activity's application), and appScope is the process-wide scope for work
 * that outlives a screen (AppUtils.getAppScope).
 */
open class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instanceRef.set(this)
    }

    /**
     * True while the app's work is held: CancellationCheck.waitWhile / pollUntil, chdman's output
     * loop and the FAT defragment callback wait while it holds (and no cancel came). Nothing holds it.
     */
    @Volatile
    var isRunning = false

    companion object {
        @JvmField
        val instanceRef = AtomicReference<MyApplication?>(null)

        @JvmField
        val appScope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    }
}

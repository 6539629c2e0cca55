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

    companion object {
        @JvmField
        val instanceRef = AtomicReference<MyApplication?>(null)

        @JvmField
        val appScope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    }
}

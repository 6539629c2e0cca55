package com.torbera.data

import com.torbera.usbtools.MainActivity
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MainActivityUiUpdater
import unnamed.startFirebase

/**
 * The loader's failure path. Runs in its own JVM without the native library (pom: execution
 * loader-failure): the three loads fail, are reported, and the check then throws.
 */
@RunWith(RobolectricTestRunner::class)
class LoaderFailureTest {
    @Test
    fun withoutTheLibraryEveryLoadFailsAndTheCheckThrows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        startFirebase(activity)
        Loader.mGetApplication = MainActivityUiUpdater(activity, 4)
        Loader.loadNativeLibrary()
        assertThrows(UnsatisfiedLinkError::class.java) { Loader.loadNative() }
    }
}

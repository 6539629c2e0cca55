/*
 * Finds and loads a native library, taking the Application from mGetApplication. loadNativeLibrary
 * first tries System.loadLibrary("torbera"). It then tries System.load on candidate paths for
 * libmixapplications.so, built from the native library dir, its enclosing lib folder, ABI and
 * other subfolders, and the data dir. Last, it copies the file out of the APK assets through
 * extractNativeLibrary. Each failure is logged rather than thrown. loadNative calls the external
 * loaderNativeLoadData, so a library providing it must already be loaded.
 */
package com.torbera.data

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import unnamed.Coroutines
import unnamed.CrashReporter
import unnamed.ListFactory
import unnamed.MainActivityUiUpdater
import unnamed.PathOpCoroutine
import unnamed.StringUtils2

object Loader {
    var initialized: Boolean = false
    /**
     * This must be assigned before any method here runs, since reading an unset lateinit throws
     * UninitializedPropertyAccessException; its invoke() result is cast to Application.
     */
    lateinit var mGetApplication: MainActivityUiUpdater

    @JvmStatic
    fun loadNative() {
        loaderNativeLoadData()
    }

    @JvmStatic
    fun extractNativeLibrary(): String? {
        val app = mGetApplication.invoke() as Application?
        val abi = Build.SUPPORTED_ABIS[0]

        try {
            // Only the first entry of SUPPORTED_ABIS, the device's preferred ABI, is used, giving
            // a per-ABI folder under filesDir.
            val extractDir = File(app!!.getFilesDir(), "extracted_libs/$abi")
            extractDir.mkdirs()

            val libFile = File(extractDir, "libmixapplications.so")
            // A file left by an earlier extraction is returned as it is, without copying again.
            if (libFile.exists()) {
                return libFile.absolutePath
            }

            val assetPath = "lib/$abi/libmixapplications.so"
            val inputStream = app.getAssets().open(assetPath)
            // The copy goes to a .tmp file first and is renamed only after the streams close, so
            // libFile appears only once the copy has finished.
            val tmpFile = File(extractDir, "libmixapplications.so.tmp")

            inputStream.use { input ->
                FileOutputStream(tmpFile).use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // The loop reads 8 KiB chunks and writes just the bytesRead of each, stopping
                    // when read returns -1.
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                    }
                }
            }

            tmpFile.renameTo(libFile)
            libFile.setExecutable(true)
            return libFile.getAbsolutePath()
        } catch (e: Throwable) {
            Log.e("SecurityLoader", "Failed to extract native library", e)
            return null
        }
    }

    @JvmStatic
    fun loadNativeLibrary() {
        try {
            // This first try uses the library name torbera; every later fallback looks for
            // libmixapplications.so instead.
            System.loadLibrary("torbera")
            return
        } catch (e: Exception) {
            StringUtils2.logError("Failed to load with System.loadLibrary: ", e.message, "SecurityLoader")
        } catch (e: Throwable) {
            StringUtils2.logError("UnsatisfiedLinkError with System.loadLibrary: ", e.message, "SecurityLoader")
        }

        val app = mGetApplication.invoke() as Application?
        val candidates = ArrayList<String?>()
        try {
            var libDir: String? = app!!.applicationInfo.nativeLibraryDir
            if (libDir != null) {
                candidates.add(File(libDir, "libmixapplications.so").absolutePath)
            }
            // Walk up from the ABI folder to the enclosing lib directory
            while (libDir != null && libDir.length > 4 && !libDir.endsWith("/lib") && !libDir.endsWith("/lib/") &&
                !libDir.endsWith("/libs") && !libDir.endsWith("/libs/")
            ) {
                libDir = File(libDir).parent
            }
            if (libDir != null && libDir.length > 4) {
                candidates.add(File(libDir, "libmixapplications.so").absolutePath)
                val abis = ArrayList<String?>()
                Collections.addAll(abis, *Build.SUPPORTED_ABIS)
                for (abi in abis) {
                    if (abi != null) {
                        candidates.add(File(File(libDir, abi), "libmixapplications.so").absolutePath)
                    }
                }
                // Every subdirectory gets a candidate, so ABI folders already added above can
                // appear twice.
                val children = File(libDir).listFiles()
                if (children != null) {
                    for (child in children) {
                        if (child.isDirectory) {
                            candidates.add(File(child, "libmixapplications.so").absolutePath)
                        }
                    }
                }
            }
            val dataDir = app.dataDir
            if (dataDir != null) {
                candidates.add(File(dataDir, "libmixapplications.so").absolutePath)
                candidates.add(File(File(dataDir, "lib"), "libmixapplications.so").absolutePath)
            }
        } catch (_: Throwable) {
        }

        // Candidates added before any throwable in the block above are still tried, in the order
        // they were added. Paths that do not exist are skipped, and the first System.load that
        // succeeds ends the method.
        for (path in candidates) {
            if (path == null || !File(path).exists()) {
                continue
            }
            try {
                System.load(path)
                return
            } catch (e: Exception) {
                Log.w("SecurityLoader", "Exception loading from " + path + ": " + e.message)
            } catch (e: Throwable) {
                Log.w("SecurityLoader", "UnsatisfiedLinkError loading from " + path + ": " + e.message)
            }
        }

        // Last resort: copy the library out of the APK assets and load it from there
        try {
            val extracted = extractNativeLibrary()
            if (extracted != null) {
                System.load(extracted)
                return
            }
        } catch (e: Throwable) {
            StringUtils2.logError("Failed to extract and load library: ", e.message, "SecurityLoader")
        }
        // This is reached only when every route has failed. Nothing is thrown, so callers cannot
        // tell from the call itself whether loading succeeded.
        CrashReporter.log("Failed to load native library: " + "libmixapplications.so")
    }

    @Keep
    @JvmStatic
    fun getApplication(): Application {
        // The non-null cast throws if invoke returns null, unlike the nullable casts used
        // elsewhere in this object.
        return mGetApplication.invoke() as Application
    }

    @Keep
    @JvmStatic
    private fun showUpdateDialog(url: String?, force: Boolean) {
        // The url and force values go into a PathOpCoroutine, which is handed to Coroutines.launch
        // with a scope from ListFactory.createScope.
        Coroutines.launch(ListFactory.createScope(), PathOpCoroutine<Unit>(url, force, null, 2))
    }

    /**
     * The body is in native code, so calling it before a library that provides it is loaded throws
     * UnsatisfiedLinkError.
     */
    @Keep
    @JvmStatic
    private external fun loaderNativeLoadData()

}

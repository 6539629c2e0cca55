package com.torbera.commons

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Base of the launcher activity. instance is the live main activity (null before the first
 * onCreate and after its onDestroy); isActive is true between onResume and onPause.
 */
abstract class MyMainActivity : MyActivity() {
    abstract suspend fun refreshStatus()

    abstract fun launchMainTask()

    /** Starts the deferred ad set-up once the age decision is applied. */
    abstract fun startDeferredJob()

    /** Offers tokens and Pro (the tokens sheet): the "not enough tokens" dialog's Get and MainActivityTask 3. */
    abstract fun showPromo()

    private var pickerResult: ((Int, Intent?) -> Unit)? = null
    private val picker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        pickerResult?.invoke(it.resultCode, it.data)
    }

    /** Opens the system's file picker (DialogHelper.pickFile); onResult gets the result code and intent. */
    fun openFilePicker(onResult: (Int, Intent?) -> Unit) {
        pickerResult = onResult
        picker.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*").addFlags(GRANTS))
    }

    /** Opens the system's folder picker (DialogHelper.pickDirectory). */
    fun openDirectoryPicker(onResult: (Int, Intent?) -> Unit) {
        pickerResult = onResult
        picker.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).addFlags(GRANTS))
    }

    /** Opens the system's "save as" screen for a new document named [name] (the erasure report's save and export). */
    fun createDocument(name: String, mimeType: String, onResult: (Any?, Any?) -> Any?) {
        pickerResult = { code, data -> onResult(code, data) }
        picker.launch(Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType).putExtra(Intent.EXTRA_TITLE, name))
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        launchMainTask()
    }

    override fun onPause() {
        isActive = false
        super.onPause()
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        @JvmField
        @Volatile
        var instance: MyMainActivity? = null

        @JvmField
        @Volatile
        var isActive = false

        /** Read and write access to the picked document, kept across restarts. */
        private const val GRANTS = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
    }
}

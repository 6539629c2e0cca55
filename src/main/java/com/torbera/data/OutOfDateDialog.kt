/*
 * Shows an update prompt. The link comes from the "url" extra, or else is built from the Play
 * Store details URL and this package name. When the "force" extra is true, the shutdown text shows
 * and the cancel button is hidden. Otherwise cancel is shown with a ViewClickDispatcher listener.
 * The update button always gets a ClickHandler holding the url, and back presses go to a
 * MultiCaseFunction.
 */
package com.torbera.data

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import unnamed.ClickHandler
import unnamed.LayoutUtils
import unnamed.MultiCaseFunction
import unnamed.ProtocolConstants
import unnamed.ViewClickDispatcher

class OutOfDateDialog : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // The wrapped context is tried first, and any throwable falls back to the plain newBase.
        try {
            super.attachBaseContext(ProtocolConstants.withClampedFontScale(newBase))
        } catch (ignored: Throwable) {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Defaults to false here, and getBooleanExtra also gives false when the intent has no "force"
     * extra.
     */
    var forceUpdate: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_of_date_dialog)

        val url = intent.getStringExtra("url") ?: LayoutUtils.concat("https://play.google.com/store/apps/details?id=", packageName)
        forceUpdate = intent.getBooleanExtra("force", false)

        val btnUpdate = findViewById<Button>(R.id.btn_update)
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        val txtShutdown = findViewById<TextView>(R.id.txt_shutdown)

        txtShutdown.setVisibility(if (forceUpdate) View.VISIBLE else View.GONE)

        if (!forceUpdate) {
            btnCancel.setVisibility(View.VISIBLE)
            btnCancel.setOnClickListener(ViewClickDispatcher(this, 0))
        } else {
            btnCancel.setVisibility(View.GONE)
        }

        btnUpdate.setOnClickListener(ClickHandler(url, this, 8))

        // An enabled callback added through addCallback takes over the back press, so the activity
        // does not finish by default; only the invoked function decides what happens.
        onBackPressedDispatcher.addCallback { MultiCaseFunction(this@OutOfDateDialog, 29).invoke(this) }
    }
}

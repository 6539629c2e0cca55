package com.torbera.commons

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's activities (MyMainActivity, OtgTutorialActivity, BrowserActivity). */
open class MyActivity : AppCompatActivity()

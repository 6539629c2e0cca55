package com.torbera.commons

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import unnamed.BackPressCallback
import unnamed.BrowserSearchClickListener
import unnamed.BrowserSearchListener
import unnamed.BrowserWebViewClient
import unnamed.DownloadConfirmListener
import unnamed.WebViewLoadRunnable2

/**
 * In-app browser (privacy policy and other links): a web view under a search bar that takes a
 * URL or search words. The page to open comes in the "url" extra.
 */
class BrowserActivity : MyActivity() {

    lateinit var mWebView: WebView
    lateinit var mSearchView: SearchView
    lateinit var mProgressBar: View
    lateinit var mDivider: View
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var urlField: EditText

    @JvmField
    var startUrl: String = ""

    /** The last URL the browser was sent to. */
    var mUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        mWebView = findViewById(R.id.activity_main_webview)
        mSearchView = findViewById(R.id.search_bar)
        mProgressBar = findViewById(R.id.progressBar)
        mDivider = findViewById(R.id.divider)
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        urlField = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text)

        startUrl = intent.getStringExtra("url").orEmpty()
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = BrowserWebViewClient(this)
        mWebView.setDownloadListener(DownloadConfirmListener(this))
        mSearchView.setOnQueryTextListener(BrowserSearchListener(this))
        mSearchView.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
            .setOnClickListener(BrowserSearchClickListener(this, 0))
        mSearchView.findViewById<View>(androidx.appcompat.R.id.search_go_btn)
            .setOnClickListener(BrowserSearchClickListener(this, 1))
        mSwipeRefreshLayout.setOnRefreshListener {
            mWebView.loadUrl(mUrl)
            mSwipeRefreshLayout.isRefreshing = false
        }
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))
        mWebView.post(WebViewLoadRunnable2(this, 0))
    }

    /** Records the URL the browser was sent to and shows it in the search bar. */
    fun updateUrl(url: String) {
        mUrl = url
        mSearchView.setQuery(url, false)
    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

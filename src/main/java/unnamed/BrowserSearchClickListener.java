/*
 * Click handler for a BrowserActivity search bar, with a kind byte that picks one of two actions.
 * Kind 0 clears the typed query, or collapses the search view when the query is already empty. Any
 * other kind submits the query, loading it as a URL when it looks like one and as a web search
 * otherwise. Both actions read mSearchView and mWebView from the activity and throw
 * UninitializedPropertyAccessException when one of them is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;

import com.torbera.commons.BrowserActivity;

public final class BrowserSearchClickListener implements View.OnClickListener {
    public final byte kind;
    public final BrowserActivity activity;

    public BrowserSearchClickListener(BrowserActivity browserActivity, byte b) {
        this.kind = b;
        this.activity = browserActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        BrowserActivity browserActivity = this.activity;
        switch (b) {
            case 0:
                SearchView searchView = browserActivity.mSearchView;
                if (searchView != null) {
                    CharSequence query = searchView.getQuery();
                    query.getClass();
                    // A click on a non-empty query only empties it, and a second click on the
                    // now-empty query collapses the view, so clearing and closing takes two
                    // clicks.
                    if (query.length() == 0) {
                        SearchView searchView2 = browserActivity.mSearchView;
                        if (searchView2 != null) {
                            searchView2.setIconified(true);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                            throw null;
                        }
                    }
                    SearchView searchView3 = browserActivity.mSearchView;
                    if (searchView3 != null) {
                        // Passing false sets the text without submitting it, so clearing never
                        // triggers a search.
                        searchView3.setQuery("", false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                throw null;
            default:
                SearchView searchView4 = browserActivity.mSearchView;
                if (searchView4 != null) {
                    String queryText = searchView4.getQuery().toString();
                    queryText.getClass();
                    // Patterns.WEB_URL also accepts bare host names such as example.com, so text
                    // without a scheme can still take the URL path.
                    if (Patterns.WEB_URL.matcher(queryText).matches()) {
                        SearchView searchView5 = browserActivity.mSearchView;
                        if (searchView5 != null) {
                            String typedUrl = searchView5.getQuery().toString();
                            // Text that already starts with http or https is loaded as typed;
                            // anything else, such as example.com, goes through URLUtil.guessUrl to
                            // gain a scheme.
                            String url = (URLUtil.isHttpUrl(typedUrl) || URLUtil.isHttpsUrl(typedUrl)) ? typedUrl : URLUtil.guessUrl(typedUrl).toString();
                            WebView webView = browserActivity.mWebView;
                            if (webView != null) {
                                webView.loadUrl(url);
                                // updateUrl gets exactly the string that was just loaded, and only
                                // after loadUrl has been called.
                                browserActivity.updateUrl(url);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                                throw null;
                            }
                        }
                    } else {
                        SearchView searchView6 = browserActivity.mSearchView;
                        // Uri.encode percent-escapes the whole query before it is appended, so a b
                        // becomes a%20b and a character such as & cannot split the query
                        // parameter.
                        if (searchView6 != null) {
                            // not a URL: run it as a web search
                            String guessUrl = URLUtil.guessUrl("https://www.google.com/search?q=" + Uri.encode(searchView6.getQuery().toString()));
                            WebView webView2 = browserActivity.mWebView;
                            if (webView2 != null) {
                                webView2.loadUrl(guessUrl);
                                // The guessed URL is null-checked only here, after loadUrl and
                                // before updateUrl.
                                guessUrl.getClass();
                                browserActivity.updateUrl(guessUrl);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                                throw null;
                            }
                        }
                    }
                    // Reached only when the second read of mSearchView, inside the URL or search
                    // branch, finds it null.
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                throw null;
        }
    }
}

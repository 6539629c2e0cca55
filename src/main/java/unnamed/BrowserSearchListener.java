/*
 * Search box listener for the in-app browser. On submit, it opens the text as a URL when it
 * matches the web URL pattern, and otherwise runs it as a web search. In both cases it loads the
 * page into the activity's WebView, updates the shown URL and takes focus away from the search
 * view. Typing alone does nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.Patterns;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;

import com.torbera.commons.BrowserActivity;

import java.net.URLEncoder;
import java.nio.charset.Charset;

public final class BrowserSearchListener implements SearchView.OnQueryTextListener {
    public final BrowserActivity activity;

    public BrowserSearchListener(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        // getClass acts as a null check, so a null query throws NullPointerException.
        str.getClass();
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        try {
            query.getClass();
            final BrowserActivity browserActivity = this.activity;
            final boolean z = Patterns.WEB_URL.matcher(query).matches();
            if (z) {
                // Text that already starts with http or https is loaded unchanged; other URL-like
                // text, such as a bare host name, is completed by URLUtil.guessUrl.
                query = URLUtil.isHttpUrl(query) || URLUtil.isHttpsUrl(query) ? query : URLUtil.guessUrl(query);
                query.getClass();
                WebView webView = browserActivity.mWebView;
                if (webView != null) {
                    webView.loadUrl(query);
                    browserActivity.updateUrl(query);
                } else {
                    // A WebView that has not been set yet raises Kotlin's uninitialized-property
                    // exception; the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
            } else {
                // Non-URL text is form-encoded with the default charset and used as the q
                // parameter of a Google search, so spaces become + and reserved characters are
                // escaped.
                String encode = URLEncoder.encode(query, Charset.defaultCharset().name());
                String str = "https://www.google.com/search?q=" + encode;
                WebView webView2 = browserActivity.mWebView;
                if (webView2 != null) {
                    webView2.loadUrl(str);
                    browserActivity.updateUrl(str);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
            }
            SearchView searchView = browserActivity.mSearchView;
            if (searchView != null) {
                searchView.clearFocus();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
            throw null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from URLEncoder) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased at run time, so the original throwable is thrown
        // and the declared return value never exists.
        throw (T) thrown;
    }
}

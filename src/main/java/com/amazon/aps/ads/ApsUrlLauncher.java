/*
 * Opens a URL through a chain of fallbacks: a named app's launch intent, then Chrome, then any app
 * that handles a view intent, and finally a WebView the caller supplies, which gets an activity
 * listener. launchUrl drives the chain, and each step returns true to stop it. isPackageInstalled
 * gates the first two steps. The static helpers walk a view's ancestors and read its size,
 * position and visible rectangles. inspectWebViewPlacement defers that walk with post, while
 * logWebViewPlacement runs it at once. UserActivityListener counts finger lifts and scroll events
 * and measures time from startTracking.
 */
package com.amazon.aps.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ApsUrlLauncher {

    private static final String TAG = "UrlLauncher";
    private static final String CHROME_PACKAGE = "com.android.chrome";

    /**
     * Used for package lookups and to start activities. Every launch adds FLAG_ACTIVITY_NEW_TASK,
     * so this need not be an Activity context.
     */
    private final Context context;

    public ApsUrlLauncher(Context context) {
        this.context = context;
    }

    /**
     * Reads placement for the WebView, then its direct parent if that is a View, then each
     * ancestor. logParentChain begins at the same direct parent, so that parent is visited twice.
     */
    private static void runPlacementLogging(WebView webView) {
        logPlacement(webView);
        ViewParent directParent = webView.getParent();
        if (directParent instanceof View) {
            logPlacement((View) directParent);
        }

        logParentChain(webView);
    }

    /**
     * Starts at the parent, not at the view itself, and returns the first ancestor that is an
     * instance of target, subclasses included. Returns null once getParent runs out.
     */
    public static <T extends View> T findAncestor(View view, Class<T> target) {
        ViewParent current = view.getParent();
        while (current != null) {
            if (target.isInstance(current)) {
                return target.cast(current);
            }
            current = current.getParent();
        }
        return null;
    }

    /**
     * Returns the resource entry name, "no-id" when no id is set, or the id in hex when the lookup
     * throws, as it does for ids with no resource entry. For example, id 255 with no entry gives
     * "0xff".
     */
    private static String getIdName(View v) {
        final int id = v.getId();
        if (id == View.NO_ID) {
            return "no-id";
        }

        try {
            return v.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    /**
     * Widths, heights and coordinates read as zero before layout. Both visible-rect booleans are
     * false when no part of the view is visible.
     */
    public static void logPlacement(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        int left = view.getLeft();
        int top = view.getTop();

        int[] screenLoc = new int[2];
        view.getLocationOnScreen(screenLoc);

        int[] windowLoc = new int[2];
        view.getLocationInWindow(windowLoc);

        Rect localVisible = new Rect();
        boolean localVisibleNonEmpty =
                view.getLocalVisibleRect(localVisible);

        Rect globalVisible = new Rect();
        boolean globalVisibleNonEmpty =
                view.getGlobalVisibleRect(globalVisible);
        String globalVisibleText = globalVisible.toString();
    }

    public static void inspectWebViewPlacement(final WebView webView) {
        // post runs the read later on the UI thread once the view is attached, by which time
        // layout has usually completed.
        webView.post(new Runnable() {
            @Override
            public void run() {
                runPlacementLogging(webView);
            }
        });
    }

    /**
     * Follows getParent to the top. Parents that are not Views are skipped but still walked
     * through.
     */
    public static void logParentChain(View start) {
        ViewParent parent = start.getParent();
        while (parent != null) {
            if (parent instanceof View) {
                View view = (View) parent;
                String idName = getIdName(view);
                int w = view.getWidth();
                int h = view.getHeight();
            }
            parent = parent.getParent();
        }
    }

    /**
     * Runs the same reads synchronously, so call it on the UI thread after layout.
     */
    public static void logWebViewPlacement(final WebView webView) {
        runPlacementLogging(webView);
    }

    /**
     * Each stage falls through only on failure. A null or missing packageName skips the first
     * stage. For example, a missing package with Chrome installed opens the URL in Chrome.
     */
    public void launchUrl(String url, String packageName, WebView webViewFallback) {
        if (packageName != null && isPackageInstalled(packageName)) {
            if (launchPackageIntent(packageName, url)) {
                return;
            }
        }

        // Pinning the package makes the intent resolve only to Chrome. If Chrome cannot handle the
        // URL, the next step lets the system choose a handler.
        if (isPackageInstalled("com.android.chrome") && openInBrowser(url, "com.android.chrome")) {
            return;
        }

        if (openInBrowser(url, null)) {
            return;
        }

        launchInWebView(url, webViewFallback);
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks only for basic info. NameNotFoundException is the sign that the package
            // is absent.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false when the package has no launcher activity or starting it throws, so launchUrl
     * moves on.
     */
    private boolean launchPackageIntent(String packageName, String url) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.setData(Uri.parse(url));
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to launch package intent", e);
        }
        return false;
    }

    private boolean openInBrowser(String url, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking for a handler first means a missing handler returns false instead of
            // throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to open browser", e);
        }
        return false;
    }

    private void launchInWebView(String url, WebView webView) {
        // A null WebView ends the chain with only a log entry, so the URL is not opened.
        if (webView == null) {
            Log.e(TAG, "WebView is null — cannot fall back");
            return;
        }
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // One object serves as the WebViewClient, touch listener and scroll listener. Tracking
        // starts before loadUrl, so elapsed time includes page loading.
        UserActivityListener listener = new UserActivityListener();
        webView.setWebViewClient(listener);
        webView.setOnTouchListener(listener);
        webView.setOnScrollChangeListener(listener);
        listener.startTracking();
        webView.loadUrl(url);
    }

    public static class UserActivityListener extends WebViewClient
            implements View.OnTouchListener, View.OnScrollChangeListener {

        private long startTimeMs;
        private int clickCount;
        private int scrollEventCount;

        /**
         * Private, so only the enclosing class creates instances.
         */
        private UserActivityListener() {}

        /**
         * Before startTracking runs, startTimeMs is 0, so the result is the whole epoch time in
         * milliseconds.
         */
        public long getTimeSpentMs() {
            return System.currentTimeMillis() - startTimeMs;
        }

        public void startTracking() {
            startTimeMs = System.currentTimeMillis();
            clickCount = 0;
            scrollEventCount = 0;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            long timeSpent = getTimeSpentMs();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Counts only ACTION_UP, once per finished gesture, so the end of a scroll drag also
            // counts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clickCount++;
            }
            return false; // Don't consume the event
        }

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Counts each scroll-position callback, not each gesture, so one fling can add many.
            scrollEventCount++;
        }
    }
}

/*
 * Reacts to lifecycle callbacks from an MRAID web view. The mode byte fixed at construction
 * decides whether the main controller or the expanded controller is handled. For the main
 * controller, setName performs a one-time load sequence: load the page, apply options, config and
 * the init script, attach the view, fire the ready event, then report to the ad container. flush
 * pushes the current viewability of the chosen controller into the container. setEnabled(true)
 * fires the ready and shown notifications. These steps share once-only AtomicBoolean flags on the
 * web view.
 */
package unnamed;

public final class AdViewStateListener extends ListMultimapBase {
    public final byte mode;
    public final MraidWebView webView;

    public AdViewStateListener(MraidWebView mraidWebView, byte b) {
        this.mode = b;
        this.webView = mraidWebView;
        super(mraidWebView);
    }

    private final void notifyVisibility(boolean z) {
    }

    @Override
    public final void setName(String str) {
        switch (this.mode) {
            case 0:
                AnimatorHolder controller = this.webView.controller;
                // compareAndSet on loadStarted lets only the first call made in the LOADING state
                // perform the load; any later call, including one from another thread, just
                // returns.
                if (this.webView.viewState == ViewState.LOADING && this.webView.loadStarted.compareAndSet(false, true)) {
                    controller.load(this.webView.pageContent);
                    AdContentView view = controller.view;
                    int options = this.webView.options;
                    // An options value of 0 is skipped; any nonzero value is passed to
                    // applyOptions.
                    if (options != 0) {
                        controller.applyOptions(options);
                    }
                    controller.applyConfig(view.config);
                    controller.evaluateScript(this.webView.initScript);
                    this.webView.attachView(view);
                    this.webView.setViewState(ViewState.DEFAULT);
                    // readyEventFired is shared with setEnabled, so mraid.fireReadyEvent() runs at
                    // most once, whichever path reaches it first.
                    if (this.webView.readyEventFired.compareAndSet(false, true)) {
                        controller.evaluateScript("mraid.fireReadyEvent();");
                    }
                    ContainerRef containerRef = this.webView.containerRef;
                    boolean viewable = controller.viewable;
                    MraidAdContainer mraidAdContainer = containerRef.container;
                    mraidAdContainer.setLoadingVisible(false);
                    // Viewability reaches the container here only when its settings are enabled.
                    if (mraidAdContainer.settings.isEnabled()) {
                        mraidAdContainer.applyViewable(mraidAdContainer, viewable);
                    }
                    AdViewCallback adViewCallback = mraidAdContainer.callback;
                    if (adViewCallback != null) {
                        adViewCallback.onAdViewReady(view);
                    }
                    // Only load mode 1 finishes the load here, once thanks to the finished guard,
                    // and not when the string is the empty placeholder page; every other outcome
                    // simply returns.
                    if (mraidAdContainer.loadMode == 1 && !mraidAdContainer.finished && !str.equals("data:text/html,<html></html>")) {
                        mraidAdContainer.finishLoad();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Other modes act for the expanded controller; if there is none, the call is
                // ignored.
                if (this.webView.expandedController != null) {
                    this.webView.runTask(new ViewHolder(this.webView, (byte) 2));
                    return;
                }
                return;
        }
    }

    /**
     * Mode 0 reports the main controller's viewability and other modes report the expanded
     * controller's; once the container is closed, nothing is reported.
     */
    @Override
    public final void flush() {
        switch (this.mode) {
            case 0: {
                ContainerRef containerRef = this.webView.containerRef;
                boolean viewable = this.webView.controller.viewable;
                MraidAdContainer mraidAdContainer = containerRef.container;
                if (!mraidAdContainer.closed) {
                    // wasViewable acts as a latch: it becomes true the first time viewable is true
                    // and is not reset here, while updateViewable receives every current value.
                    if (viewable && !mraidAdContainer.wasViewable) {
                        mraidAdContainer.wasViewable = true;
                    }
                    mraidAdContainer.updateViewable(viewable);
                    return;
                }
                return;
            }
            default: {
                AnimatorHolder expandedController = this.webView.expandedController;
                // Without an expanded controller there is nothing to report.
                if (expandedController != null) {
                    ContainerRef containerRef = this.webView.containerRef;
                    boolean viewable = expandedController.viewable;
                    MraidAdContainer mraidAdContainer = containerRef.container;
                    if (!mraidAdContainer.closed) {
                        if (viewable && !mraidAdContainer.wasViewable) {
                            mraidAdContainer.wasViewable = true;
                        }
                        mraidAdContainer.updateViewable(viewable);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Only mode 0 with z true has any effect; false, or any other mode, does nothing.
     */
    @Override
    public final void setEnabled(boolean z) {
        switch (this.mode) {
            case 0:
                if (z) {
                    if (this.webView.readyEventFired.compareAndSet(false, true)) {
                        this.webView.controller.evaluateScript("mraid.fireReadyEvent();");
                    }
                    // shownNotified makes onAdShown and onShown fire at most once per web view,
                    // even if this is called with true repeatedly.
                    if (this.webView.shownNotified.compareAndSet(false, true)) {
                        MraidAdContainer mraidAdContainer = this.webView.containerRef.container;
                        AdViewCallback adViewCallback = mraidAdContainer.callback;
                        // The callback and the listener are each optional; a null one is skipped.
                        if (adViewCallback != null) {
                            adViewCallback.onAdShown();
                        }
                        AdViewListener adViewListener = mraidAdContainer.listener;
                        if (adViewListener != null) {
                            adViewListener.onShown(mraidAdContainer);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}

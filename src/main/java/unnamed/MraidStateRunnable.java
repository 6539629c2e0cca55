/*
 * A Runnable that performs one of two actions on an MRAID ad container, chosen by the action byte.
 * Action 0 acts on the current state. A resized ad returns its web view to the default container.
 * An expanded ad does the same and also restores any saved screen orientation. In any other state,
 * an on-screen view is hidden and the listener's onClose is called. Every other action calls
 * hideView(null) on the web view.
 */
package unnamed;

import android.app.Activity;

public final class MraidStateRunnable implements Runnable {

  public final byte switchingField;
  public final MraidAdContainer container;

  public MraidStateRunnable(MraidAdContainer mraidAdContainer, byte action) {
    this.switchingField = action;
    this.container = mraidAdContainer;
  }

  @Override
  public final void run() {
    byte action = this.switchingField;
    MraidAdContainer mraidAdContainer = this.container;
    switch (action) {
      case 0:
        MraidWebView mraidWebView = mraidAdContainer.webView;
        ViewState viewState = mraidWebView.getMraidViewState();
        if (viewState == ViewState.RESIZED) {
          MraidAdContainer.detachView(mraidAdContainer.resizedContainer);
          mraidAdContainer.resizedContainer = null;
          mraidWebView.addView(mraidWebView.defaultContainer.view);
          mraidWebView.setViewState(ViewState.DEFAULT);
        } else if (viewState == ViewState.EXPANDED) {
          MraidAdContainer.detachView(mraidAdContainer.expandedContainer);
          mraidAdContainer.expandedContainer = null;
          Activity activity = mraidAdContainer.getActivity();
          // Orientation is restored only when both an activity and a saved value exist. The value
          // is then cleared so it is applied only once.
          if (!(activity == null || mraidAdContainer.savedOrientation == null)) {
            activity.setRequestedOrientation(mraidAdContainer.savedOrientation);
            mraidAdContainer.savedOrientation = null;
          }
          // When an animator is pending, it is cancelled and the default view is not re-added
          // here. The view is added back directly only when there is no animator.
          AnimatorHolder animatorHolder = mraidWebView.animator;
          if (animatorHolder != null) {
            animatorHolder.cancel();
            mraidWebView.animator = null;
          } else {
            mraidWebView.addView(mraidWebView.defaultContainer.view);
          }
          mraidWebView.setViewState(ViewState.DEFAULT);
        } else if (mraidWebView.isOnScreen()) {
          mraidWebView.setViewState(ViewState.HIDDEN);
          if (mraidAdContainer.listener != null) {
            mraidAdContainer.listener.onClose(mraidAdContainer);
          }
        }
        return;
      default:
        mraidAdContainer.webView.hideView(null);
        return;
    }
  }
}

/*
 * Consumer that passes each accepted value, together with the stored activity, to one of five
 * static methods of InterstitialAdActivity, picked by kind.
 */
package unnamed;

import com.smaato.sdk.core.mvvm.view.ViewDelegateStorage;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;

public final class InterstitialActivityConsumer implements Consumer {
    public final byte kind;
    public final InterstitialAdActivity activity;

    public InterstitialActivityConsumer(InterstitialAdActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        // The expected value type depends on kind: 0 takes a ViewDelegateStorage, 3 takes a Long,
        // and 1, 2 and every other kind take a Boolean. A mismatched value throws
        // ClassCastException, while null passes every cast.
        switch (this.kind) {
            case 0:
                InterstitialAdActivity.f(activity, (ViewDelegateStorage) t);
                break;
            case 1:
                InterstitialAdActivity.c(activity, (Boolean) t);
                break;
            case 2:
                InterstitialAdActivity.e(activity, (Boolean) t);
                break;
            case 3:
                InterstitialAdActivity.j(activity, (Long) t);
                break;
            default:
                InterstitialAdActivity.d(activity, (Boolean) t);
        }
    }
}

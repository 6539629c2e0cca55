/*
 * Passes a consent form dismissal to the static g method of the owner's class. Along with it go
 * the callback and consent type captured at construction and the FormError the form reports.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final com.applovin.impl.m0 callback;

    public final com.applovin.impl.privacy.cmp.a.a_2 consentType;

    public final com.applovin.impl.privacy.cmp.a owner;

    public ConsentDismissListener(com.applovin.impl.privacy.cmp.a owner, com.applovin.impl.m0 callback, com.applovin.impl.privacy.cmp.a.a_2 consentType) {
        this.owner = owner;
        this.callback = callback;
        this.consentType = consentType;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // The argument order differs from the constructor's: callback, then consent type, then
        // owner.
        com.applovin.impl.privacy.cmp.a.g(this.callback, this.consentType, this.owner, formError);
    }
}

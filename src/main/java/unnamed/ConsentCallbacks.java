/*
 * Adapts UMP consent callbacks and a form-dismissal callback to one CompletableDeferred: an update
 * success completes it with true, an update failure with false, and a dismissal with true only
 * when no error is passed.
 */
package unnamed;

import com.appodeal.consent.ConsentManagerError;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlinx.coroutines.CompletableDeferred;

public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, OnConsentFormDismissedListener {
	public final CompletableDeferred owner;

	public ConsentCallbacks(CompletableDeferred presenter) {
		this.owner = presenter;
	}

	@Override
	public void onConsentFormDismissed(ConsentManagerError formError) {
		if (formError != null) {
			formError.getMessage();
		}
		Boolean dismissedOk = Boolean.valueOf(formError == null);
		// complete only accepts the first value, so later callbacks on the same instance leave the
		// result unchanged.
		this.owner.complete(dismissedOk);
	}

	@Override
	public void onConsentInfoUpdateFailure(FormError formError) {
		formError.getMessage();
		Boolean result = Boolean.valueOf(false);
		this.owner.complete(result);
	}

	@Override
	public void onConsentInfoUpdateSuccess() {
		Boolean result = Boolean.valueOf(true);
		this.owner.complete(result);
	}
}

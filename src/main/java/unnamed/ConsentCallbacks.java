package unnamed;

import com.appodeal.consent.ConsentManagerError;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, OnConsentFormDismissedListener {
	public final Presenter owner;

	public ConsentCallbacks(Presenter presenter) {
		this.owner = presenter;
	}

	@Override
	public void onConsentFormDismissed(ConsentManagerError formError) {
		// The message is read but not used. The result depends only on whether an error is
		// present.
		if (formError != null) {
			formError.getMessage();
		}
		// A null error counts as success, so the owner receives true.
		Boolean dismissedOk = Boolean.valueOf(formError == null);
		this.owner.setConsentResult(dismissedOk);
	}

	@Override
	public void onConsentInfoUpdateFailure(FormError formError) {
		// A failed update always reports false. formError must be non-null here or getMessage
		// throws.
		formError.getMessage();
		Boolean result = Boolean.valueOf(false);
		this.owner.setConsentResult(result);
	}

	@Override
	public void onConsentInfoUpdateSuccess() {
		Boolean result = Boolean.valueOf(true);
		this.owner.setConsentResult(result);
	}
}

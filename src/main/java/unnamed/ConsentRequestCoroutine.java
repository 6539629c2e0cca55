/*
 * Runs one step of a coroutine that asks the UMP consent SDK to refresh consent information for
 * the main activity, with the outcome reported through a CompletableDeferred. invoke builds a
 * fresh copy bound to the given continuation via create and runs its body once with Unit. The body
 * tags the request as under the age of consent when the age-safety decision is contextual
 * targeting. It then hands two ConsentCallbacks wrapping the deferred to requestConsentInfoUpdate
 * as its success and failure listeners. If building or sending the request throws, the error is
 * logged and reported, and the deferred is completed with false.
 */
package unnamed;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.torbera.commons.MyMainActivity;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConsentRequestCoroutine extends ArityLambda2 implements Function2 {
    public final ConsentInformation consentInformation;
    public final MyMainActivity activity;
    public final CompletableDeferred adsManager;

    public ConsentRequestCoroutine(ConsentInformation consentInformation, MyMainActivity activity,
                           CompletableDeferred adsManager, Continuation continuation) {
        super(2, continuation);
        this.consentInformation = consentInformation;
        this.activity = activity;
        this.adsManager = adsManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CompletableDeferred cancelableContinuation = this.adsManager;
        return new ConsentRequestCoroutine(consentInformation, this.activity, cancelableContinuation, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // create returns a new instance, so each invoke runs on its own copy and this receiver's
        // fields are only read.
        ConsentRequestCoroutine consentRequestCoroutine = (ConsentRequestCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        invokeSuspend = consentRequestCoroutine.invokeSuspend(unit);
        return invokeSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CompletableDeferred cancelableContinuation = this.adsManager;
        CommonUtils4.throwOnFailure(obj);
        try {
            AgeSafetyManager instance = AgeSafetyManager.INSTANCE;
            // Only CONTEXTUAL sets the under-age tag; any other decision sends false.
            boolean isContextual = AgeSafetyManager.getAdsDecision() == TargetingMode.CONTEXTUAL;
            ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(isContextual)
                    .build();
            this.consentInformation.requestConsentInfoUpdate(this.activity, consentRequestParameters, new ConsentCallbacks(cancelableContinuation), new ConsentCallbacks(cancelableContinuation));
            // On success this step does not complete the deferred itself; it has been handed to
            // the two callbacks.
            return Unit.INSTANCE;
        } catch (Throwable th) {
            Log.e("AdsManager", "Error requesting AdMob consent info", th);
            CrashReporter.report(th);
            // Completing with false releases anyone awaiting the deferred, and complete's own
            // Boolean result, not Unit, becomes this step's return value.
            return cancelableContinuation.complete(Boolean.FALSE);
        }
    }
}

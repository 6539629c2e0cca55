/*
 * Callback that applies one age-signals result to the AgeSafetyManager singleton while holding
 * that object's monitor for the whole update. It acts only when the generation captured at
 * construction still equals AgeSafetyManager.checkGeneration, and it bumps that counter at once so
 * that later callbacks of the same generation are dropped. A null result, a missing age range
 * source or any exception leads to applyAdultDefault. Two source and status pairs lead to
 * applyDecision with CONTEXTUAL targeting, and every other result goes to applyAgeBounds. Each
 * processed path ends with invalidateIfStale(requestToken).
 */
package unnamed;

import android.util.Log;

import com.google.android.play.agesignals.AgeSignalsResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AgeSignalsResultHandler implements Function1 {
    public final int generation;
    public final int requestToken;

    public AgeSignalsResultHandler(int generation, int requestToken) {
        this.generation = generation;
        this.requestToken = requestToken;
    }

    @Override
    public final Object invoke(Object obj) {
        int generation = this.generation;
        int requestToken = this.requestToken;
        // The cast runs before the lock and outside the try, so an argument that is not an
        // AgeSignalsResult throws ClassCastException to the caller and never reaches the
        // adult-default handler.
        AgeSignalsResult ageSignalsResult = (AgeSignalsResult) obj;
        AgeSafetyManager ageSafetyManager = AgeSafetyManager.INSTANCE;
        // Locking INSTANCE makes the compare and increment of checkGeneration atomic with respect
        // to any other code that locks the same object.
        synchronized (ageSafetyManager) {
            // Only the result of the current check generation is applied
            if (generation == AgeSafetyManager.checkGeneration) {
                // The counter is bumped before any processing, so even a result that throws uses
                // up its generation. With generation 4 and checkGeneration 4 the counter becomes
                // 5, and a second callback carrying 4 then fails the check and does nothing.
                AgeSafetyManager.checkGeneration++;
                try {
                    if (ageSignalsResult == null) {
                        Log.w("AgeSafetyManager", "Null result received, defaulting to adult settings");
                        ageSafetyManager.applyAdultDefault("Null result");
                        ageSafetyManager.invalidateIfStale(requestToken);
                    } else {
                        Integer ageRangeSource = ageSignalsResult.ageRangeSource();
                        Integer ageLower = ageSignalsResult.ageLower();
                        Integer ageUpper = ageSignalsResult.ageUpper();
                        Integer significantChangeStatus = ageSignalsResult.significantChangeStatus();
                        StringBuilder sb = new StringBuilder("Age check complete - Source: ");
                        sb.append(ageRangeSource);
                        sb.append(", Age range: [");
                        sb.append(ageLower);
                        sb.append(", ");
                        sb.append(ageUpper);
                        sb.append("], ");
                        sb.append("SignificantChange: ");
                        sb.append(significantChangeStatus);
                        Log.i("AgeSafetyManager", sb.toString());
                        if (ageRangeSource == null) {
                            ageSafetyManager.applyAdultDefault("No age range source");
                        } else if (ageRangeSource.intValue() == 2 && significantChangeStatus != null && significantChangeStatus.intValue() == 2) {
                            ageSafetyManager.applyDecision(TargetingMode.CONTEXTUAL, AgeApprovalState.DISABLED_PENDING_APPROVAL, "Pending parental approval (TIER_B)");
                        } else if (ageRangeSource.intValue() == 2 && significantChangeStatus != null && significantChangeStatus.intValue() == 3) {
                            ageSafetyManager.applyDecision(TargetingMode.CONTEXTUAL, AgeApprovalState.DISABLED, "Access denied by parent (TIER_B)");
                        } else {
                            ageSafetyManager.applyAgeBounds(ageLower, ageUpper, ageRangeSource);
                        }
                        ageSafetyManager.invalidateIfStale(requestToken);
                    }
                } catch (Throwable th) {
                    // Any Throwable raised in the steps above, including one thrown after
                    // applyDecision or applyAgeBounds has already run, ends here, where
                    // applyAdultDefault is called as well.
                    Log.e("AgeSafetyManager", "Error handling check success, defaulting to adult", th);
                    AgeSafetyManager.INSTANCE.applyAdultDefault("Error processing result: " + th.getMessage());
                    AgeSafetyManager.INSTANCE.invalidateIfStale(requestToken);
                }
            }
        }
        return Unit.INSTANCE;
    }
}

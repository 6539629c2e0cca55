package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The age check that the purchase flow and the ad settings read. */
@RunWith(RobolectricTestRunner::class)
class AgeGateTest {
    /** Under 13 no purchases, 13 to 17 the parental gate, adults and an unknown age buy freely. */
    @Test
    fun ageBoundsDecideAdsAndPurchases() {
        fun decide(lowerAge: Int?): Pair<TargetingMode, AgeApprovalState?> {
            AgeSafetyManager.applyAgeBounds(null, lowerAge, 1)
            return AgeSafetyManager.getAdsDecision() to AgeSafetyManager.iapDecision
        }
        assertEquals(TargetingMode.CONTEXTUAL to AgeApprovalState.DISABLED, decide(12))
        assertEquals(TargetingMode.CONTEXTUAL to AgeApprovalState.PARENTAL_CONSENT_REQUIRED, decide(13))
        assertEquals(TargetingMode.CONTEXTUAL to AgeApprovalState.PARENTAL_CONSENT_REQUIRED, decide(17))
        assertEquals(TargetingMode.PERSONALIZED to AgeApprovalState.ENABLED, decide(18))
        assertEquals(TargetingMode.PERSONALIZED to AgeApprovalState.ENABLED, decide(null))
    }
}

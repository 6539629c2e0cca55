package unnamed

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.appodeal.ads.Appodeal
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.functions.FirebaseFunctions
import com.torbera.commons.R
import com.torbera.usbtools.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import sun.misc.Unsafe

/** Tokens, purchases and the free token. */
@RunWith(RobolectricTestRunner::class)
class TokensTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun product(id: String, price: String): ProductDetails {
        val json = """{"productId":"$id","type":"inapp","title":"t","name":"n","description":"d",
            "oneTimePurchaseOfferDetails":{"priceAmountMicros":990000,"priceCurrencyCode":"USD","formattedPrice":"$price"}}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(json)
    }

    private fun setBalance(tokens: Int) {
        PurchaseTokenManager.tokenBalance.value = tokens
        // A fresh store: app statics (and the preferences DialogHelper holds) outlive a Robolectric test.
        DialogHelper.prefs.edit().clear().putInt(PurchaseTokenManager.coinCountKey, tokens).apply()
    }

    @After
    fun noServerAndAnAdult() {
        FirebaseFunctions.server = null
        AgeSafetyManager.applyAdultDefault("test over")
    }

    @Test
    fun sheetShowsBalanceAndPricesAndBuyingFailsUnpaid() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        setBalance(7)
        BillingManager.productsLiveData.value = arrayListOf(product(BillingManager.sku5Coins!!, "$0.99"), product(BillingManager.skuUltimate!!, "$9.99"))
        BillingManager.proLiveData.value = true
        val sheet = TokensBottomSheetFragment()
        sheet.show(activity.supportFragmentManager, null)
        idle()
        // Google Play is absent in Robolectric; the test phone has it, so the cards are shown again.
        sheet.showTokenCards = true
        BillingManager.proLiveData.value = true
        idle()
        val view = sheet.requireView()
        assertEquals("Balance: 7 tokens", view.findViewById<TextView>(R.id.tv_tokens_balance).text.toString())
        assertEquals("$0.99", view.findViewById<TextView>(R.id.tv_5_tokens_price).text.toString())
        assertEquals("$9.99", view.findViewById<TextView>(R.id.tv_pro_price).text.toString())

        // The billing client never reached Play, so the purchase stops with the code's message.
        view.findViewById<View>(R.id.btn_buy_5_tokens).performClick()
        repeat(10) { idle(); Thread.sleep(10) }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val text = dialog.findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.common_service_unavailable), text)
        assertEquals(7, PurchaseTokenManager.tokenBalance.value)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())

    @Test
    fun aChildIsRefusedThePurchaseAndATeenPassesTheParentalGateFirst() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start asks Play's age signals; here that fails and the code's adult default applies.
        loopUntil { !AgeSafetyManager.checkInProgress && AgeSafetyManager.iapDecision != null }
        assertEquals(AgeApprovalState.ENABLED, AgeSafetyManager.iapDecision)
        BillingManager.productsLiveData.value = arrayListOf(product(BillingManager.skuUltimate!!, "$9.99"))
        fun buyPro(): AlertDialog {
            val sheet = TokensBottomSheetFragment()
            sheet.show(activity.supportFragmentManager, null)
            idle()
            sheet.requireView().findViewById<View>(R.id.btn_buy_pro).performClick()
            repeat(10) { idle(); Thread.sleep(10) }
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        AgeSafetyManager.applyAgeBounds(null, 12, 1)
        assertEquals(activity.getString(R.string.common_access_denied_by_parent), buyPro().findViewById<TextView>(android.R.id.message)!!.text.toString())

        AgeSafetyManager.applyAgeBounds(null, 15, 1)
        val gate = buyPro()
        val all = views(gate.window!!.decorView)
        val (a, b) = Regex("(\\d) × (\\d)").find(all.filterIsInstance<TextView>().first { "×" in it.text }.text)!!.destructured
        all.filterIsInstance<EditText>().first().setText("${a.toInt() * b.toInt()}")
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(20) { idle(); Thread.sleep(10) }
        // The gate passed: the purchase goes on to the billing client, which never reached Play.
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.common_service_unavailable), text)
    }

    @Test
    fun paidJobWithTooFewTokensShowsNotEnoughAndDoesNotRun() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        setBalance(0)
        val answers = ArrayList<Boolean>()
        PurchaseTokenManager.launchInScope("", { answers.add(it) }, 1)
        repeat(50) { idle(); Thread.sleep(10) }
        assertEquals(listOf(false), answers)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.toString()
            .contains("needs 1 tokens. You have 0"))
    }

    @Test
    fun paidJobDeductsItsCostAndAFailedOneIsRefundedAtTheNextStart() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        setBalance(3)
        val answers = ArrayList<Boolean>()
        PurchaseTokenManager.launchInScope("", { answers.add(it) }, 1)
        repeat(50) { idle(); Thread.sleep(10) }
        // The cost dialog: OK pays.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        repeat(50) { idle(); Thread.sleep(10) }
        assertEquals(listOf(true), answers)
        assertEquals(2, PurchaseTokenManager.tokenBalance.value)
        assertEquals(1, DialogHelper.prefs.getInt(PurchaseTokenManager.purchaseRecordKey, 0))

        // The job never cleared its record (it failed or the app stopped): the start refunds it.
        @Suppress("UNCHECKED_CAST")
        runLooping { withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 29) as suspend CoroutineScope.() -> Any?) }
        repeat(50) { idle(); Thread.sleep(10) }
        assertEquals(3, PurchaseTokenManager.tokenBalance.value)
        assertFalse(DialogHelper.prefs.contains(PurchaseTokenManager.purchaseRecordKey))
    }

    @Test
    fun aVerifiedPurchaseCreditsItsTokens() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        setBalance(2)
        // Only the test stands for the purchase server.
        FirebaseFunctions.server = FirebaseFunctions.Server { name, _ ->
            if (name == "verifyPurchase") hashMapOf("isValid" to true, "purchaseData" to hashMapOf("purchaseState" to 0, "consumptionState" to 0))
            else true
        }
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"com.torbera.usbtools","productId":"${BillingManager.sku5Coins}",
            "purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","quantity":1,"acknowledged":false}""", "sig"
        )
        runLooping { BillingManager.acknowledgePurchase(purchase) }
        assertEquals(7, PurchaseTokenManager.tokenBalance.value)
        // Play cannot consume it here and the server still reports it unconsumed: it stays validated (2) for a retry.
        assertEquals(2, BillingManager.getPurchaseState(purchase))
    }

    @Test
    fun aProAccountRunsPaidJobsWithoutTheirCost() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        setBalance(0)
        // Only the test stands for Google Play (present on the phone) and the purchase server.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val field = GoogleApiAvailability::class.java.getDeclaredField("zac")
        val play = GoogleApiAvailability.getInstance()
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), object : GoogleApiAvailability() {
            override fun isGooglePlayServicesAvailable(context: Context) = 0
        })
        FirebaseFunctions.server = FirebaseFunctions.Server { _, _ -> hashMapOf("isValid" to true, "purchaseData" to hashMapOf("purchaseState" to 0)) }
        try {
            val token = "pro-".padEnd(90, 'x')
            runLooping { BillingManager.acknowledgePurchase(Purchase("""{"orderId":"GPA.2","packageName":"${activity.packageName}","productId":"${BillingManager.skuUltimate}",
                "purchaseTime":1,"purchaseState":0,"purchaseToken":"$token","quantity":1,"acknowledged":true}""", "sig")) }
            assertTrue(PurchaseTokenManager.isLoggedIn())
            repeat(10) { idle(); Thread.sleep(10) }
            // The main screen drops its tokens row for Pro (and hides the banner and MREC rows).
            assertEquals(View.GONE, activity.tokensLayout.visibility)
            val answers = ArrayList<Boolean>()
            PurchaseTokenManager.launchInScope("", { answers.add(it) }, 1)
            repeat(50) { idle(); Thread.sleep(10) }
            // No cost dialog, no deduction: the job runs at once.
            assertEquals(listOf(true), answers)
            assertEquals(0, PurchaseTokenManager.tokenBalance.value)
            assertTrue(PurchaseTokenManager.isLoggedIn())
        } finally {
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), play)
            PurchaseTokenManager.clearProToken()
            DialogHelper.prefs.edit().clear().apply()
        }
    }

    @Test
    fun theBannerAndMrecRowsShowOnlyWhileAnAdIsFilled() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = activity.findViewById<View>(com.torbera.usbtools.R.id.banner_card_view)
        val mrec = activity.findViewById<View>(com.torbera.usbtools.R.id.mrec_card_view)
        // The start hands the ads these rows; the ad network has no fill, so they stay hidden.
        loopUntil { activity.pendingJob.get()?.isCompleted == true }
        assertTrue(AdsManager.secondaryCardRef?.get() === banner)
        assertEquals(listOf(View.GONE, View.GONE), listOf(banner.visibility, mrec.visibility))
        try {
            // Only the test fills a banner and an MREC.
            Appodeal.filledTypes = Appodeal.BANNER_VIEW or Appodeal.MREC
            runLooping { activity.refreshStatus(); AdsManager.refreshMrec() }
            assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(banner.visibility, mrec.visibility))
            Appodeal.filledTypes = 0
            Thread.sleep(300)
            runLooping { activity.refreshStatus(); AdsManager.refreshMrec() }
            assertEquals(listOf(View.GONE, View.GONE), listOf(banner.visibility, mrec.visibility))
        } finally {
            Appodeal.filledTypes = 0
        }
    }

    @Test
    fun theNoInternetDialogClosesWhenTheNetworkIsBackAndAnUnfilledAdOffersRetry() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { activity.pendingJob.get()?.isCompleted == true }
        synchronized(AdsManager.stateLock) { AdsManager.showTimes.clear() }
        val cm = activity.application.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        activity.tokensLayout.performClick()
        idle()
        val dialog = CommonUtils5.currentDialog!!
        assertTrue(dialog.isShowing)
        // The network comes back: the app's connectivity watch closes the dialog.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(network, online)
        loopUntil { !dialog.isShowing }
        // No ad fills: once the sheet's 20 s have passed, it offers Retry.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(24))
        val view = activity.supportFragmentManager.findFragmentByTag("TokensBottomSheetFragment")!!.requireView()
        assertEquals(activity.getString(R.string.common_retry), view.findViewById<TextView>(R.id.btn_open_ad).text.toString())
        assertEquals(activity.getString(R.string.common_free_token_load_failed), view.findViewById<TextView>(R.id.tv_free_token_status).text.toString())
    }

    @Test
    fun aWatchedRewardedAdCreditsOneTokenOnceIn60Minutes() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        setBalance(0)
        synchronized(AdsManager.stateLock) { AdsManager.showTimes.clear() }
        // The SDK start registers the app's listeners with the ad network.
        runLooping { AdsManager.initSdk("key") }
        // Only the test plays the ad network's part: the ad was watched to the end, twice.
        repeat(2) {
            Appodeal.rewardedVideoCallbacks!!.onRewardedVideoFinished(1.0, "token")
            repeat(50) { idle(); Thread.sleep(10) }
        }
        assertEquals(1, PurchaseTokenManager.tokenBalance.value)
        assertEquals(-4, AdsManager.getInitState())
        assertFalse(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO))
    }
}

/*
 * Shows a bottom sheet where the user can earn a free token by watching an ad or buy token
 * products, and keeps it in step with ad, token and billing state. onCreateView binds the views
 * and hides the purchase cards when DialogHelper reports Google Play unavailable. onViewCreated
 * wires the clicks, registers seven observers on AdsManager, PurchaseTokenManager and
 * BillingManager LiveData, renders once from current values and asks the main activity to check ad
 * availability. updateFreeTokenState picks the ad button's state from the init state, the banner
 * and MREC flags and the countdown, with isAdLoadFailed measuring a 20-second window from
 * startTime. Purchases go through handleProPurchase, which gates on the age approval state and
 * dismisses the sheet; onDestroyView detaches the observers.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.ProductDetails
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class TokensBottomSheetFragment : BottomSheetDialogFragment() {

    lateinit var btnOpenAd: Button
    lateinit var btnBuy5Tokens: Button
    lateinit var btnBuyPro: Button
    lateinit var circularProgressBar: ProgressBar
    lateinit var tvAdblockerError: TextView
    lateinit var layoutFreeToken: View
    lateinit var tvFreeTokenSubtitle: TextView
    lateinit var tvFreeTokenExplainer: TextView
    lateinit var tvFreeTokenStatus: TextView
    lateinit var tvTokensBalance: TextView
    lateinit var card5Tokens: CardView
    lateinit var cardPro: CardView
    lateinit var tv5TokensPrice: TextView
    lateinit var tvProPrice: TextView
    lateinit var tvContactSupport: TextView
    /**
     * Taken from the button in onCreateView so showWatchAdState can put the icon back after the
     * countdown and retry states have cleared all compound drawables.
     */
    var openAdIcon: Drawable? = null
    /**
     * Set to true only by showRetryState; the countdown, watch and hidden states all set it back
     * to false.
     */
    var adEnabled = false
    /**
     * When false, updateCardVisibility hides both cards and the support link whatever the pro flag
     * says.
     */
    var showTokenCards = true

    /**
     * Reset in onCreateView, so the 20-second failure window in isAdLoadFailed counts from each
     * new view, not from when the fragment was constructed.
     */
    var startTime = SystemClock.elapsedRealtime()

    /**
     * Each observer is attached in onViewCreated and detached in onDestroyView; the LiveData it
     * watches is the one named there, for example adWatchedObserver watches mrecVisibleData and
     * adCountdownObserver watches adTypeData. The second argument differs for each of the seven.
     */
    val adCountdownObserver = StateObserver(this, 0)
    val adAvailabilityObserver = StateObserver(this, 1)
    val purchaseStateObserver = StateObserver(this, 2)
    val tokensBalanceObserver = StateObserver(this, 3)
    val tokenGrantObserver = StateObserver(this, 4)
    val adWatchedObserver = StateObserver(this, 5)
    val adLoadingObserver = StateObserver(this, 6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in onCreateView or onStart.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tokens_bottom_sheet, container, false)
        btnOpenAd = view.findViewById(R.id.btn_open_ad)
        circularProgressBar = view.findViewById(R.id.circular_progress_bar)
        tvAdblockerError = view.findViewById(R.id.tv_adblocker_error)
        layoutFreeToken = view.findViewById(R.id.layout_free_token)
        tvFreeTokenSubtitle = view.findViewById(R.id.tv_free_token_subtitle)
        tvFreeTokenExplainer = view.findViewById(R.id.tv_free_token_explainer)
        tvFreeTokenStatus = view.findViewById(R.id.tv_free_token_status)
        tvTokensBalance = view.findViewById(R.id.tv_tokens_balance)
        card5Tokens = view.findViewById(R.id.card_5_tokens)
        cardPro = view.findViewById(R.id.card_pro)
        tv5TokensPrice = view.findViewById(R.id.tv_5_tokens_price)
        tvProPrice = view.findViewById(R.id.tv_pro_price)
        btnBuy5Tokens = view.findViewById(R.id.btn_buy_5_tokens)
        btnBuyPro = view.findViewById(R.id.btn_buy_pro)
        tvContactSupport = view.findViewById(R.id.tv_contact_support)

        startTime = SystemClock.elapsedRealtime()

        // compoundDrawablesRelative is ordered start, top, end, bottom, so this keeps the start
        // icon, or null if the layout set none.
        openAdIcon = btnOpenAd.compoundDrawablesRelative.firstOrNull()

        // Cards are hidden here and again in every updateCardVisibility call, so a later pro
        // update cannot show them.
        showTokenCards = DialogHelper.isGooglePlayAvailable(AppUtils.requireApplication())

        if (!showTokenCards) {
            card5Tokens.visibility = View.GONE
            cardPro.visibility = View.GONE
            tvContactSupport.visibility = View.GONE
        }

        return view
    }

    override fun onDestroyView() {
        // Any exception during removal is swallowed so that super.onDestroyView still runs.
        try {
            AdsManager.mrecVisibleData.removeObserver(adWatchedObserver)
            AdsManager.bannerVisibleData.removeObserver(adLoadingObserver)
            AdsManager.adTypeData.removeObserver(adCountdownObserver)
            PurchaseTokenManager.tokenBalance.removeObserver(tokensBalanceObserver)
            PurchaseTokenManager.accountIdLive.removeObserver(tokenGrantObserver)
            BillingManager.proLiveData.removeObserver(purchaseStateObserver)
            BillingManager.productsLiveData.removeObserver(adAvailabilityObserver)
        } catch (e: Throwable) {
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = this.dialog as? BottomSheetDialog
            dialog?.let { d ->
                val bottomSheet =
                    d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    // skipCollapsed with STATE_EXPANDED opens the sheet fully and skips the
                    // collapsed stop when it is dragged down.
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.isFitToContents = true
                    behavior.skipCollapsed = true
                    // Caps the width at 640 dp: at density 2.0 that is 1280 px.
                    behavior.maxWidth = (640f * resources.displayMetrics.density).toInt()
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched in the view's lifecycle scope, so the work is cancelled if the view is
        // destroyed first.
        tvContactSupport.setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            viewLifecycleOwner.lifecycleScope.launch(block = AdsBackgroundCoroutine(2, null, 8) as suspend CoroutineScope.() -> Unit)
        }

        tvAdblockerError.setOnClickListener { dismiss() }

        // One listener serves both the button and the whole row; the state methods below turn the
        // row's clickability on and off.
        val openAdListener = View.OnClickListener {
            MyMainActivity.instance?.showMrec()
        }
        // setOnClickListener makes the row clickable, so the initial updateFreeTokenState call
        // further down is what sets its real clickability.
        btnOpenAd.setOnClickListener(openAdListener)
        layoutFreeToken.setOnClickListener(openAdListener)
        tvFreeTokenSubtitle.text = DialogHelper.getFormattedString(R.string.common_free_token_subtitle, 60)
        tvFreeTokenExplainer.text = DialogHelper.getFormattedString(R.string.common_free_token_explainer, 60)

        // A null sku is passed on unchanged; handleProPurchase hands it to the callback as is.
        btnBuy5Tokens.setOnClickListener { handleProPurchase(BillingManager.sku5Coins) }
        btnBuyPro.setOnClickListener { handleProPurchase(BillingManager.skuUltimate) }

        // Bound to viewLifecycleOwner, so callbacks stop once the view is destroyed.
        AdsManager.mrecVisibleData.observe(viewLifecycleOwner, adWatchedObserver)
        AdsManager.bannerVisibleData.observe(viewLifecycleOwner, adLoadingObserver)
        AdsManager.adTypeData.observe(viewLifecycleOwner, adCountdownObserver)
        PurchaseTokenManager.tokenBalance.observe(viewLifecycleOwner, tokensBalanceObserver)
        PurchaseTokenManager.accountIdLive.observe(viewLifecycleOwner, tokenGrantObserver)
        BillingManager.proLiveData.observe(viewLifecycleOwner, purchaseStateObserver)
        BillingManager.productsLiveData.observe(viewLifecycleOwner, adAvailabilityObserver)

        // Renders from the values current right now, so the sheet is filled in even before any
        // observer callback arrives.
        updateCardVisibility(BillingManager.proLiveData.value == true)
        updateTokensBalance()
        updateFreeTokenState()

        val adblockerText = DialogHelper.getString2(R.string.common_ad_blocker_detected_msg)
        // Keeps the text up to and including the first "!": "Ad blocker detected! Please disable
        // it" becomes "Ad blocker detected!"; text with no "!" is kept whole.
        val lastIdx = adblockerText.indexOf("!")
        tvAdblockerError.text = if (lastIdx >= 0) adblockerText.substring(0, lastIdx + 1) else adblockerText

        viewLifecycleOwner.lifecycleScope.launch {
            checkAdAvailability()
        }
    }

    /**
     * A null approval state counts as ENABLED, which invokes the callback with true. Both disabled
     * states show an alert and then invoke it with false, and PARENTAL_CONSENT_REQUIRED shows the
     * parental gate with two wrappers around the same callback. Whatever the state, the sheet is
     * then dismissed, even while the gate is still open; without a main activity instance the
     * method returns and the sheet stays open.
     */
    fun handleProPurchase(sku: String?) {
        val activity = MyMainActivity.instance ?: return
        val callback = DispatchFunction(sku, activity, 2)
        when (AgeSafetyManager.iapDecision ?: AgeApprovalState.ENABLED) {
            AgeApprovalState.ENABLED -> callback.invoke(true)
            AgeApprovalState.DISABLED_PENDING_APPROVAL -> {
                DialogHelper.showAlert(
                    DialogHelper.INSTANCE,
                    DialogHelper.getString2(R.string.common_pending_approval),
                    DialogHelper.getString2(R.string.common_pending_approval_message),
                    DialogHelper.getString2(R.string.common_ok),
                    null, null, null, null, null, null, 0
                )
                callback.invoke(false)
            }
            AgeApprovalState.DISABLED -> {
                DialogHelper.showAlert(
                    DialogHelper.INSTANCE,
                    DialogHelper.getString2(R.string.common_access_denied),
                    DialogHelper.getString2(R.string.common_access_denied_by_parent),
                    DialogHelper.getString2(R.string.common_ok),
                    null, null, null, null, null, null, 0
                )
                callback.invoke(false)
            }
            AgeApprovalState.PARENTAL_CONSENT_REQUIRED -> {
                DialogHelper.INSTANCE.showParentalGate(
                    BooleanCallback(callback, 0),
                    BooleanCallback(callback, 1)
                )
            }
        }
        // Failures of dismiss are ignored so the purchase flow is not interrupted.
        try { dismiss() } catch (e: Throwable) {}
    }

    fun updateFreeTokenState() {
        // Locks on the fragment so two refreshes cannot interleave their view changes.
        synchronized(this) {
            val initState = AdsManager.getInitState()

            // Init states -3 and -4 end the free-token flow and win over every other flag: -3
            // shows the restart message and -4 the enough-tokens message, and the button is
            // hidden.
            if (initState == -4 || initState == -3) {
                setFreeTokenStatus(
                    if (initState == -3)
                        DialogHelper.getString2(R.string.common_no_more_ads_restart_app_and_try_again)
                    else
                        DialogHelper.getString2(R.string.common_you_got_enough_tokens)
                )
                circularProgressBar.visibility = View.GONE
                hideOpenAd(this)
                return
            }

            // Missing values count as false, or as a zero countdown.
            val isBannerVisible = AdsManager.bannerVisibleData.value ?: false
            val isMrecVisible = AdsManager.mrecVisibleData.value ?: false
            val adTimer = AdsManager.adTypeData.value ?: 0

            // A visible banner means "preparing" with the spinner, ahead of any countdown or MREC
            // state.
            if (isBannerVisible) {
                circularProgressBar.visibility = View.VISIBLE
                setFreeTokenStatus(DialogHelper.getString2(R.string.common_free_token_preparing))
                hideOpenAd(this)
                return
            }

            circularProgressBar.visibility = View.GONE

            when {
                // With adTimer at 12 the button shows "12s", is disabled and loses its icon, and
                // the row stops taking clicks.
                adTimer > 0 -> {
                    btnOpenAd.visibility = View.VISIBLE
                    btnOpenAd.isEnabled = false
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    btnOpenAd.text = String.format(Locale.US, "%ds", adTimer)
                    btnOpenAd.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    adEnabled = false
                    setFreeTokenStatus(null)
                    layoutFreeToken.isClickable = false
                }
                isMrecVisible -> {
                    showWatchAdState()
                    setFreeTokenStatus(null)
                }
                else -> {
                    // When offline, both branches hide the status text, and the loading branch
                    // also hides the spinner.
                    val offline = NetworkReachability.offline
                    if (isAdLoadFailed()) {
                        circularProgressBar.visibility = View.GONE
                        showRetryState()
                        setFreeTokenStatus(
                            if (offline) null else DialogHelper.getString2(R.string.common_free_token_load_failed)
                        )
                    } else {
                        hideOpenAd(this)
                        circularProgressBar.visibility = if (offline) View.GONE else View.VISIBLE
                        setFreeTokenStatus(
                            if (offline) null else DialogHelper.getString2(R.string.common_free_token_preparing)
                        )
                    }
                }
            }
        }
    }

    // Loading counts as failed once init reported failure or 20 seconds have passed without an ad
    fun isAdLoadFailed(): Boolean {
        val noAdVisible = AdsManager.bannerVisibleData.value != true &&
                AdsManager.mrecVisibleData.value != true
        if (!noAdVisible) return false
        return (AdsManager.getInitState() == -1 && AdsManager.initRunning == false) ||
                SystemClock.elapsedRealtime() - startTime > 20000
    }

    fun setFreeTokenStatus(status: String?) {
        // Null and empty strings both hide the view rather than show a blank line.
        if (status.isNullOrEmpty()) {
            tvFreeTokenStatus.visibility = View.GONE
        } else {
            tvFreeTokenStatus.text = status
            tvFreeTokenStatus.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true and asks the activity to check ads when reachable is true or the device is
     * offline; if reachable is false or null while not offline, it does nothing and returns false.
     */
    suspend fun checkAdAvailability(): Boolean {
        if (NetworkReachability.reachable == true || NetworkReachability.offline) {
            withContext(Dispatchers.Main) {
                MyMainActivity.instance?.checkAdvAvail()
            }
            return true
        }
        return false
    }

    /**
     * The button reads "retry", carries no icon and runs the same showMrec listener as the watch
     * state.
     */
    fun showRetryState() {
        btnOpenAd.visibility = View.VISIBLE
        btnOpenAd.isEnabled = true
        btnOpenAd.text = DialogHelper.getString2(R.string.common_retry)
        btnOpenAd.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        adEnabled = true
        layoutFreeToken.isClickable = true
    }

    fun showWatchAdState() {
        btnOpenAd.visibility = View.VISIBLE
        btnOpenAd.isEnabled = true
        btnOpenAd.text = DialogHelper.getString2(R.string.common_free_token_watch)
        btnOpenAd.setCompoundDrawablesRelativeWithIntrinsicBounds(openAdIcon, null, null, null)
        adEnabled = false
        layoutFreeToken.isClickable = true
    }

    /**
     * pro comes from proLiveData being exactly true. A card needs pro, an approval state other
     * than DISABLED or DISABLED_PENDING_APPROVAL, and a non-empty price for its product. With pro
     * true and approval DISABLED both cards are hidden, but the support link still shows.
     */
    fun updateCardVisibility(pro: Boolean) {
        if (!showTokenCards) {
            card5Tokens.visibility = View.GONE
            cardPro.visibility = View.GONE
            tvContactSupport.visibility = View.GONE
            return
        }
        // PARENTAL_CONSENT_REQUIRED does not block display. Only DISABLED and DISABLED_PENDING_APPROVAL do.
        val approval = AgeSafetyManager.iapDecision ?: AgeApprovalState.ENABLED
        val ageBlocked = approval == AgeApprovalState.DISABLED ||
                approval == AgeApprovalState.DISABLED_PENDING_APPROVAL
        val show5 = pro && !ageBlocked && hasPrice(BillingManager.sku5Coins)
        val showPro = pro && !ageBlocked && hasPrice(BillingManager.skuUltimate)
        card5Tokens.visibility = if (show5) View.VISIBLE else View.GONE
        cardPro.visibility = if (showPro) View.VISIBLE else View.GONE
        // The prices are the ones the billing client reported for the products.
        if (show5) tv5TokensPrice.text = priceOf(BillingManager.sku5Coins)
        if (showPro) tvProPrice.text = priceOf(BillingManager.skuUltimate)
        tvContactSupport.visibility = if (pro) View.VISIBLE else View.GONE
    }

    fun updateTokensBalance() {
        // A balance not yet posted is shown as 0.
        val balance = PurchaseTokenManager.tokenBalance.value ?: 0
        tvTokensBalance.text = DialogHelper.getFormattedString(R.string.common_tokens_balance, balance)
    }

    companion object {
        /**
         * Kept in the companion and given the fragment explicitly; it hides the button and makes
         * the row unclickable.
         */
        fun hideOpenAd(fragment: TokensBottomSheetFragment) {
            fragment.btnOpenAd.visibility = View.GONE
            fragment.adEnabled = false
            fragment.layoutFreeToken.isClickable = false
        }

        /**
         * Prefers the single one-time offer and falls back to the first entry of the offer list;
         * returns null when neither has a price.
         */
        fun getPriceText(productDetails: ProductDetails): String? {
            return productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                ?: productDetails.oneTimePurchaseOfferDetailsList?.firstOrNull()?.formattedPrice
        }

        /**
         * False for a null id, for a product missing from the list, and for a null or empty price.
         */
        fun hasPrice(productId: String?): Boolean = !priceOf(productId).isNullOrEmpty()

        /** The price of the product with this id, or null without product details or price. */
        fun priceOf(productId: String?): String? {
            if (productId == null) return null
            // Entries in the list may be null; the first one whose productId matches is used.
            val details = BillingManager.productsLiveData.value
                ?.find { it?.productId == productId } ?: return null
            return getPriceText(details)
        }
    }
}

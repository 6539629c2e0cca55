/*
 * Decides whether to ask the user for an app review, then shows a like/dislike dialog that leads
 * to the in-app review flow or the store listing. Construction registers the helper as a lifecycle
 * observer and prefetches review info. startReviewFlow checks persisted counters and flags in
 * DialogHelper.prefs, refreshes the review info, then shows the dialog. Choosing "like" launches
 * the in-app review, which falls back to the store page. onDestroy cancels the coroutine scope,
 * and the activity is only held weakly.
 */
package com.torbera.commons

import android.content.Intent
import android.net.Uri
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.DialogHelper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class WriteReviewHelper(activity: MyActivity) : DefaultLifecycleObserver {

    /**
     * Held weakly so the helper does not keep a finished activity alive; every use first checks
     * that it is neither finishing nor destroyed.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Ensures startReviewFlow does its work at most once per instance, even when that first run
     * ends up skipping the prompt.
     */
    private val started = AtomicBoolean(false)
    private val requested = AtomicBoolean(false)
    /**
     * Set once by onDestroy; checked before launching any new work.
     */
    private val destroyed = AtomicBoolean(false)
    /**
     * Null when the factory throws; every caller then falls back to opening the store listing.
     */
    private val reviewManager: ReviewManager? by lazy {
        try {
            ReviewManagerFactory.create(activity)
        } catch (_: Exception) {
            null
        }
    }
    private var reviewInfo: ReviewInfo? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the Main dispatcher
     * lets dialog and activity calls run directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var job: Job? = null

    init {
        activity.lifecycle.addObserver(this)
        // Reading reviewManager here forces the lazy creation during construction, while the
        // activity is certainly available.
        if (!destroyed.get() && reviewManager != null) {
            job = scope.launch {
                // Prefetch the review info so the in-app flow is ready when needed
                try {
                    // Stores the info only on success, so launchReviewFlow can later use it
                    // without waiting for a new request.
                    reviewManager?.requestReviewFlow()?.addOnCompleteListener { task ->
                        if (task.isSuccessful) reviewInfo = task.result
                    }
                } catch (_: Exception) {}
            }
        }
    }

    fun startReviewFlow() {
        if (destroyed.get()) return
        if (started.compareAndSet(false, true)) {
            scope.launch {
                if (!shouldSkipReview(this@WriteReviewHelper)) {
                    requestReviewInfo(this@WriteReviewHelper)
                }
            }
        }
    }

    private fun openStoreListing() {
        // Returns without doing anything if the activity is gone or closing.
        val activity = activityRef.get()?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
        try {
            val packageName = activity.packageName?.takeIf { it.isNotBlank() } ?: return
            // The intent is first restricted to the store app; if that fails, the catch block
            // retries without setPackage so any handler of the https link can open it.
            val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage("com.android.vending")
            }
            activity.startActivity(marketIntent)
            // Opening the listing counts as reviewed, which stops all future prompts.
            markReviewed()
        } catch (e: Exception) {
            try {
                val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activity.startActivity(web)
                markReviewed()
            } catch (_: Exception) {}
        }
    }

    private fun showReviewPrompt() {
        try {
            try {
                // Bumps the attempt count and timestamp before the dialog appears. These feed the
                // 5-attempt cap and the one-day gap in shouldSkipReview, and a write failure still
                // lets the dialog show.
                val count = DialogHelper.prefs.getInt("review_attempt_count", 0)
                DialogHelper.prefs.edit {
                    putInt("review_attempt_count", count + 1)
                    putLong("last_review_request_time", System.currentTimeMillis())
                }
            } catch (_: Exception) {}

            val title = DialogHelper.getString2(R.string.rate_app)
            val msg = DialogHelper.getString2(R.string.enjoyed_using)
            val like = DialogHelper.getString2(R.string.like_it)
            val dislike = DialogHelper.getString2(R.string.dislike_it)
            // The "like" callback runs launchReviewFlow in the helper's scope, so it does not run
            // after onDestroy. The "dislike" callback only persists review_declined.
            DialogHelper.showAlert(
                DialogHelper.INSTANCE,
                title,
                msg,
                like,
                dislike,
                { _: Any? -> scope.launch { launchReviewFlow(this@WriteReviewHelper) } },
                { _: Any? ->
                    try {
                        DialogHelper.prefs.edit { putBoolean("review_declined", true) }
                    } catch (_: Exception) {}
                },
                null, null, null, 0
            )
        } catch (_: Exception) {}
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // compareAndSet makes cleanup run once, even if the callback is delivered again.
        if (destroyed.compareAndSet(false, true)) {
            try {
                scope.cancel()
                job?.cancel()
                reviewInfo = null
            } catch (_: Exception) {}
        }
    }

    companion object {
        /**
         * Turns the callback-based review task into a suspend call through CompletableDeferred. A
         * missing manager, missing prefetched info, an unsuccessful task or an exception all open
         * the store listing instead.
         */
        private suspend fun launchReviewFlow(helper: WriteReviewHelper) {
            val activity = helper.activityRef.get()?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
            val manager = helper.reviewManager ?: run {
                helper.openStoreListing()
                return
            }
            val info = helper.reviewInfo ?: run {
                helper.openStoreListing()
                return
            }
            try {
                val completed = CompletableDeferred<Boolean>()
                manager.launchReviewFlow(activity, info).addOnCompleteListener { task ->
                    completed.complete(task.isSuccessful)
                }
                val launched: Boolean = completed.await()
                if (launched) {
                    markReviewed()
                    return
                } else {
                    helper.openStoreListing()
                }
            } catch (_: Exception) {
                helper.openStoreListing()
            }
        }

        /**
         * Refreshes reviewInfo and waits for the result. The prompt is shown whether the request
         * succeeded, failed or threw; only a null manager goes straight to the store listing.
         */
        private suspend fun requestReviewInfo(helper: WriteReviewHelper) {
            val manager = helper.reviewManager ?: run {
                helper.openStoreListing()
                return
            }
            try {
                val completed = CompletableDeferred<Unit>()
                manager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) helper.reviewInfo = task.result
                    completed.complete(Unit)
                }
                completed.await()
            } catch (_: Exception) {
                helper.showReviewPrompt()
                return
            }
            helper.showReviewPrompt()
        }

        // Returns true when the review prompt must not be shown (also on any read failure)
        private fun shouldSkipReview(helper: WriteReviewHelper): Boolean {
            try {
                val alreadyReviewed = DialogHelper.prefs.getBoolean("app_reviewed", false)
                val declined = DialogHelper.prefs.getBoolean("review_declined", false)
                val attempts = DialogHelper.prefs.getInt("review_attempt_count", 0)
                val lastRequestTime = DialogHelper.prefs.getLong("last_review_request_time", 0L)
                val now = System.currentTimeMillis()
                // Uses integer division, so 30 hours gives 1 day and 23 hours gives 0. A stored
                // time of 0 means the user was never asked.
                val daysSinceLast = (now - lastRequestTime) / (24 * 60 * 60 * 1000)
                val enoughTimePassed = lastRequestTime <= 0L || daysSinceLast >= 1
                val maxAttemptsReached = attempts >= 5

                // The prompt needs a live activity to show on.
                val runtime = helper.activityRef.get()?.let { !it.isFinishing && !it.isDestroyed } == true
                // Example: not reviewed, 3 attempts, last asked 2 days ago and a live activity
                // gives shouldAsk true, so the method returns false. Once attempts reach 5, it
                // always skips.
                val shouldAsk = !alreadyReviewed &&
                    !(declined && !enoughTimePassed) && !maxAttemptsReached && enoughTimePassed && runtime
                return !shouldAsk
            } catch (_: Exception) {
                return true
            }
        }

        /**
         * Once app_reviewed is true, shouldSkipReview returns true on every later call.
         */
        private fun markReviewed() {
            try {
                DialogHelper.prefs.edit { putBoolean("app_reviewed", true) }
            } catch (_: Exception) {}
        }
    }

}

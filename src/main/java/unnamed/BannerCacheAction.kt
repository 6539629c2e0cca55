/*
 * Runs one of two Appodeal banner actions as a coroutine lambda object, chosen by the variant
 * byte. Variant 0 passes the activity and bannerId to Appodeal.cache. Variant 1 binds the
 * BannerView with that view id, but only when AdsManager holds no live one. create builds a fresh
 * copy per call, and invoke runs that copy's body at once.
 */
package unnamed

import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.torbera.commons.MyMainActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class BannerCacheAction(
    val activity: MyMainActivity,
    val bannerId: Int,
    completion: Continuation<Any?>?,
    val variant: Byte
): ArityLambda2(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Any nonzero variant becomes 1, so a copy only ever carries 0 or 1; the value argument is
     * ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return when (variant.toInt()) {
            0 -> BannerCacheAction(activity, bannerId,
                completion as Continuation<Any?>, 0.toByte()
            )
            else -> BannerCacheAction(activity, bannerId,
                completion as Continuation<Any?>, 1.toByte())
        }
    }

    /**
     * Runs a fresh copy's invokeSuspend synchronously and always returns Unit, dropping what the
     * body returned.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return when (variant.toInt()) {
            0 -> {
                (create(value as CoroutineScope, completion as Continuation<*>) as BannerCacheAction)
                    .invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> {
                (create(value as CoroutineScope, completion as Continuation<*>) as BannerCacheAction)
                    .invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        return when(variant.toInt()) {
            0 -> {
                throwOnFailure(result)
                Appodeal.cache(activity, bannerId)
                Unit
            }

            else -> {
                throwOnFailure(result)
                // A collected or never-set view counts as absent, so the lookup runs again; a
                // missing view leaves both the reference and the Appodeal view id unchanged.
                if ((AdsManager.bannerViewRef?.get() as BannerView?) == null) {
                    activity.findViewById<BannerView?>(bannerId)?.let {
                        AdsManager.bannerViewRef = WeakReference(it)
                        Appodeal.setBannerViewId(bannerId)
                    }
                }
                Unit
            }
        }


    }
}

package unnamed

import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.tasks.await

import java.util.HashMap

/**
 * Suspends until the callable completes. A failed call throws from await.
 */
suspend fun finalizePurchase(data: HashMap<String, Any>) = FirebaseFunctions.getInstance()
    .getHttpsCallable("finalizePurchase")
    .call(data)
    .await()

/** The same call as a suspend block over [data], the form ReadEvent kind 12 runs on the IO dispatcher. */
class FinalizePurchaseRequest(
    private val data: HashMap<*, *>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> com.google.firebase.functions.HttpsCallableResult {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = finalizePurchase(data as HashMap<String, Any>)
}

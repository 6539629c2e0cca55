package unnamed

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import kotlinx.coroutines.tasks.await

/**
 * The purchase server's callables: "verifyPurchase" checks a purchase token with Play, and
 * "finalizePurchase" (FinalizePurchaseCoroutine.kt) consumes or acknowledges it on the server
 * side, answering true or false.
 */
object PurchaseApi {
    suspend fun verifyPurchase(payload: HashMap<String, *>): HttpsCallableResult =
        FirebaseFunctions.getInstance().getHttpsCallable("verifyPurchase").call(payload).await()

    suspend fun finalizePurchase(payload: HashMap<String, Any>): Boolean =
        unnamed.finalizePurchase(payload).data == true
}

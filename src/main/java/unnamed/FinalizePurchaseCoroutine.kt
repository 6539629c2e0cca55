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

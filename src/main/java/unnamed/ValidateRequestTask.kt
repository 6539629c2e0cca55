/*
 * Sends a payload to the Firebase callable function "validate2" and suspends until its result
 * arrives.
 */
package unnamed

import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.tasks.await

internal suspend fun validateRequest(payload: HashMap<String, Any?>): Any? =
    FirebaseFunctions.getInstance().getHttpsCallable("validate2").call(payload).await()
